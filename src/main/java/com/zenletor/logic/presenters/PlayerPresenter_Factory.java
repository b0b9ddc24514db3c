/*
 * Supplies PlayerPresenter instances for dependency injection. Each get() pulls one value from
 * thirteen providers, passes them to the PlayerPresenter constructor in a fixed order, and then
 * sets the three BasePresenter fields through BasePresenterInjector. The Gson provider is used
 * only for that last step, while the ProfileApi and UserSession providers are read both for the
 * constructor and for the injector calls.
 */
package com.zenletor.logic.presenters;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlayerPresenter_Factory implements Factory<PlayerPresenter> {
  /**
   * Final fields set once in the constructor; the factory keeps providers rather than values, so
   * each presenter it builds gets fresh get() results.
   */
  private final Provider<MainApi> repositoryProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsTracker> apiServiceProvider;

  private final Provider<DrmManager> storageProvider;

  private final Provider<UserSession> userHandlerProvider;

  private final Provider<AppConfigStore> viewProvider;

  private final Provider<ShortcutHelper> sessionProvider;

  private final Provider<ContentHandler> helperProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ProfileApi> dataRepositoryProvider;

  private final Provider<ContentDownloadManager> downloadManagerProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Argument order must line up with the field assignments below; the two Scheduler providers
   * share a type, so swapping them would compile without warning.
   */
  public PlayerPresenter_Factory(
          Provider<MainApi> repositoryProvider,
          Provider<Scheduler> ioSchedulerProvider,
          Provider<Scheduler> mainSchedulerProvider,
          Provider<Context> contextProvider,
          Provider<AnalyticsTracker> apiServiceProvider,
          Provider<DrmManager> storageProvider,
          Provider<UserSession> userHandlerProvider,
          Provider<AppConfigStore> viewProvider,
          Provider<ShortcutHelper> sessionProvider,
          Provider<ContentHandler> helperProvider,
          Provider<SharedPreferences> sharedPreferencesProvider,
          Provider<ProfileApi> dataRepositoryProvider,
          Provider<ContentDownloadManager> downloadManagerProvider,
          Provider<Gson> gsonProvider) {
    this.repositoryProvider = repositoryProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.storageProvider = storageProvider;
    this.userHandlerProvider = userHandlerProvider;
    this.viewProvider = viewProvider;
    this.sessionProvider = sessionProvider;
    this.helperProvider = helperProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Each call builds a separate presenter; this factory keeps no instance.
   */
  @Override
  public PlayerPresenter get() {
    return createPresenter();
  }

  public PlayerPresenter createPresenter() {
    // Arguments follow the PlayerPresenter constructor's parameter order; ioSchedulerProvider
    // comes before mainSchedulerProvider, and since both are Scheduler a swap here would also
    // compile silently.
    PlayerPresenter instance = new PlayerPresenter(
            repositoryProvider.get(),
            ioSchedulerProvider.get(),
            mainSchedulerProvider.get(),
            contextProvider.get(),
            apiServiceProvider.get(),
            storageProvider.get(),
            userHandlerProvider.get(),
            viewProvider.get(),
            sessionProvider.get(),
            helperProvider.get(),
            sharedPreferencesProvider.get(),
            dataRepositoryProvider.get(),
            downloadManagerProvider.get());

    BasePresenterInjector.setGson(instance, gsonProvider.get());
    // dataRepositoryProvider and userHandlerProvider are asked a second time here; whether these
    // calls return the same objects passed to the constructor depends on how those providers are
    // scoped.
    BasePresenterInjector.setDataRepository(instance, dataRepositoryProvider.get());
    BasePresenterInjector.setUserHandler(instance, userHandlerProvider.get());
    return instance;
  }

  /**
   * Unlike newInstance in the other factories, this returns a new factory rather than a presenter,
   * forwarding all fourteen providers to the constructor.
   */
  public static PlayerPresenter_Factory newInstance(
          Provider<MainApi> repositoryProvider,
          Provider<Scheduler> ioSchedulerProvider,
          Provider<Scheduler> mainSchedulerProvider,
          Provider<Context> contextProvider,
          Provider<AnalyticsTracker> apiServiceProvider,
          Provider<DrmManager> storageProvider,
          Provider<UserSession> userHandlerProvider,
          Provider<AppConfigStore> viewProvider,
          Provider<ShortcutHelper> sessionProvider,
          Provider<ContentHandler> helperProvider,
          Provider<SharedPreferences> sharedPreferencesProvider,
          Provider<ProfileApi> dataRepositoryProvider,
          Provider<ContentDownloadManager> downloadManagerProvider,
          Provider<Gson> gsonProvider) {
    return new PlayerPresenter_Factory(
            repositoryProvider,
            ioSchedulerProvider,
            mainSchedulerProvider,
            contextProvider,
            apiServiceProvider,
            storageProvider,
            userHandlerProvider,
            viewProvider,
            sessionProvider,
            helperProvider,
            sharedPreferencesProvider,
            dataRepositoryProvider,
            downloadManagerProvider,
            gsonProvider);
  }
}
