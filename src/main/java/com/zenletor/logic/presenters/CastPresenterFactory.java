/*
 * Builds CastPresenter instances for dependency injection. get and createPresenter each pull fresh
 * values from the providers, construct the presenter from four of them, and then set Gson, the
 * ProfileApi and the UserSession through BasePresenterInjector. Because those three setters run
 * after construction, the CastPresenter constructor cannot rely on them. newInstance runs only the
 * constructor and skips the three setters.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.google.gson.Gson;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.logic.api.ProfileApi;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class CastPresenterFactory implements Factory<CastPresenter> {
  /**
   * Field names do not match the provided types; the type of each Provider decides which
   * constructor argument or setter it feeds.
   */
  private Provider<ContentHandler> profilePresenterProvider;

  private Provider<AppConfigStore> navigatorProvider;

  private Provider<Application> applicationProvider;

  private Provider<ContentDownloadManager> downloadManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ProfileApi> userRepositoryProvider;

  private Provider<UserSession> sessionStoreProvider;

  public CastPresenterFactory(
      Provider<ContentHandler> profilePresenterProvider,
      Provider<AppConfigStore> navigatorProvider,
      Provider<Application> applicationProvider,
      Provider<ContentDownloadManager> downloadManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<ProfileApi> userRepositoryProvider,
      Provider<UserSession> sessionStoreProvider) {
    this.profilePresenterProvider = profilePresenterProvider;
    this.navigatorProvider = navigatorProvider;
    this.applicationProvider = applicationProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.gsonProvider = gsonProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public CastPresenter get() {
    // No caching: every call builds a new presenter with values fresh from the providers.
    return createPresenter();
  }

  public CastPresenter createPresenter() {
    CastPresenter instance =
        new CastPresenter(
            profilePresenterProvider.get(),
            navigatorProvider.get(),
            applicationProvider.get(),
            downloadManagerProvider.get());
    // Setters run only after the constructor returns, in the order Gson, data repository, user
    // handler.
    BasePresenterInjector.setGson(instance, gsonProvider.get());
    BasePresenterInjector.setDataRepository(instance, userRepositoryProvider.get());
    BasePresenterInjector.setUserHandler(instance, sessionStoreProvider.get());
    return instance;
  }

  /**
   * Returns a presenter without the Gson, ProfileApi or UserSession that createPresenter would
   * set.
   */
  public static CastPresenter newInstance(
      ContentHandler profilePresenter,
      AppConfigStore navigator,
      Application application,
      ContentDownloadManager downloadManager) {
    return new CastPresenter(
        profilePresenter,
        navigator,
        application,
        downloadManager);
  }
}
