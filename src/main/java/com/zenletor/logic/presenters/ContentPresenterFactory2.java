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

/**
 * Builds a PlayerPresenter from fourteen providers; each call gives a new instance.
 */
public final class ContentPresenterFactory2 implements b.a.b_2<PlayerPresenter> {
  private final javax.a.a_2<MainApi> repositoryProvider;

  private final javax.a.a_2<Scheduler> ioSchedulerProvider;

  private final javax.a.a_2<Scheduler> mainSchedulerProvider;

  private final javax.a.a_2<Context> contextProvider;

  /**
   * Provider names do not match their types here; the type is what gets injected.
   */
  private final javax.a.a_2<AnalyticsTracker> apiServiceProvider;

  private final javax.a.a_2<DrmManager> storageProvider;

  private final javax.a.a_2<UserSession> userHandlerProvider;

  private final javax.a.a_2<AppConfigStore> viewProvider;

  private final javax.a.a_2<ShortcutHelper> sessionProvider;

  private final javax.a.a_2<ContentHandler> helperProvider;

  private final javax.a.a_2<SharedPreferences> sharedPreferencesProvider;

  private final javax.a.a_2<ProfileApi> dataRepositoryProvider;

  private final javax.a.a_2<ContentDownloadManager> downloadManagerProvider;

  private final javax.a.a_2<Gson> gsonProvider;

  public ContentPresenterFactory2(
          javax.a.a_2<MainApi> repositoryProvider,
          javax.a.a_2<Scheduler> ioSchedulerProvider,
          javax.a.a_2<Scheduler> mainSchedulerProvider,
          javax.a.a_2<Context> contextProvider,
          javax.a.a_2<AnalyticsTracker> apiServiceProvider,
          javax.a.a_2<DrmManager> storageProvider,
          javax.a.a_2<UserSession> userHandlerProvider,
          javax.a.a_2<AppConfigStore> viewProvider,
          javax.a.a_2<ShortcutHelper> sessionProvider,
          javax.a.a_2<ContentHandler> helperProvider,
          javax.a.a_2<SharedPreferences> sharedPreferencesProvider,
          javax.a.a_2<ProfileApi> dataRepositoryProvider,
          javax.a.a_2<ContentDownloadManager> downloadManagerProvider,
          javax.a.a_2<Gson> gsonProvider) {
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

  @Override
  public Object b() {
    return createPresenter();
  }

  public PlayerPresenter createPresenter() {
    // The argument order must match the PlayerPresenter constructor, since several parameters
    // share broad types and a swap may still compile.
    PlayerPresenter instance = new PlayerPresenter(
            repositoryProvider.b(),
            ioSchedulerProvider.b(),
            mainSchedulerProvider.b(),
            contextProvider.b(),
            apiServiceProvider.b(),
            storageProvider.b(),
            userHandlerProvider.b(),
            viewProvider.b(),
            sessionProvider.b(),
            helperProvider.b(),
            sharedPreferencesProvider.b(),
            dataRepositoryProvider.b(),
            downloadManagerProvider.b());

    PresenterInjector2.setGson(instance, gsonProvider.b());
    // The data repository and user session are passed to the constructor and set again through the
    // setters; each provider is queried twice, so an unscoped provider may return two different
    // objects.
    PresenterInjector2.setDataRepository(instance, dataRepositoryProvider.b());
    PresenterInjector2.setUserHandler(instance, userHandlerProvider.b());
    return instance;
  }

  /**
   * Returns a factory rather than a presenter, unlike newInstance in the other factories.
   */
  public static ContentPresenterFactory2 newInstance(
          javax.a.a_2<MainApi> repositoryProvider,
          javax.a.a_2<Scheduler> ioSchedulerProvider,
          javax.a.a_2<Scheduler> mainSchedulerProvider,
          javax.a.a_2<Context> contextProvider,
          javax.a.a_2<AnalyticsTracker> apiServiceProvider,
          javax.a.a_2<DrmManager> storageProvider,
          javax.a.a_2<UserSession> userHandlerProvider,
          javax.a.a_2<AppConfigStore> viewProvider,
          javax.a.a_2<ShortcutHelper> sessionProvider,
          javax.a.a_2<ContentHandler> helperProvider,
          javax.a.a_2<SharedPreferences> sharedPreferencesProvider,
          javax.a.a_2<ProfileApi> dataRepositoryProvider,
          javax.a.a_2<ContentDownloadManager> downloadManagerProvider,
          javax.a.a_2<Gson> gsonProvider) {
    return new ContentPresenterFactory2(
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
