/*
 * Builds ProfilePresenter instances for Dagger. Each request pulls a value from every provider and
 * passes twelve of them to the constructor in a fixed order. It then sets the base-presenter
 * members through BasePresenterInjector: Gson, the data repository and the user handler. The
 * static create method forwards the thirteen providers unchanged to the constructor, so callers
 * must supply them in that same order.
 */
package com.zenletor.logic.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.Toggleable;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.files.DownloadedFileScanner;
import com.zenletor.logic.locator.ProfileImageUploader;

import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

/**
 * Builds a ProfilePresenter from thirteen providers. The first twelve go
 * to the constructor and Gson is set afterwards through the member injector.
 */
public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  /**
   * Read twice per presenter, once for the constructor and once for setDataRepository, so the
   * presenter receives two separate get results that may or may not be the same object.
   */
  private final Provider<ProfileApi> profileApi;

  /**
   * Also read twice per presenter: once as a constructor argument and once for setUserHandler.
   */
  private final Provider<UserSession> navigator;

  /**
   * ioScheduler and mainScheduler have the same type, so only their position in the constructor
   * call tells them apart; swapping them still compiles and silently exchanges their roles.
   */
  private final Provider<Scheduler> ioScheduler;

  private final Provider<Scheduler> mainScheduler;

  private final Provider<ProfileImageUploader> settings;

  private final Provider<UserSubscriptionCache> cache;

  private final Provider<AnalyticsTracker> analytics;

  private final Provider<Context> context;

  private final Provider<ContentDownloadManager> downloadManager;

  private final Provider<DownloadedFileScanner> contentManager;

  private final Provider<Toggleable> configProvider;

  private final Provider<RealmProvider> realmProvider;

  private final Provider<Gson> gson;

  public ProfilePresenter_Factory(
      Provider<ProfileApi> profileApi,
      Provider<UserSession> navigator,
      Provider<Scheduler> ioScheduler,
      Provider<Scheduler> mainScheduler,
      Provider<ProfileImageUploader> settings,
      Provider<UserSubscriptionCache> cache,
      Provider<AnalyticsTracker> analytics,
      Provider<Context> context,
      Provider<ContentDownloadManager> downloadManager,
      Provider<DownloadedFileScanner> contentManager,
      Provider<Toggleable> configProvider,
      Provider<RealmProvider> realmProvider,
      Provider<Gson> gson) {
    this.profileApi = profileApi;
    this.navigator = navigator;
    this.ioScheduler = ioScheduler;
    this.mainScheduler = mainScheduler;
    this.settings = settings;
    this.cache = cache;
    this.analytics = analytics;
    this.context = context;
    this.downloadManager = downloadManager;
    this.contentManager = contentManager;
    this.configProvider = configProvider;
    this.realmProvider = realmProvider;
    this.gson = gson;
  }

  @Override
  public ProfilePresenter get() {
    return newInstance();
  }

  /**
   * A new presenter is built on every call, and get is called on each provider each time, so any
   * sharing comes from provider scoping alone.
   */
  public ProfilePresenter newInstance() {
    ProfilePresenter instance =
        new ProfilePresenter(profileApi.get(),
            navigator.get(),
            ioScheduler.get(),
            mainScheduler.get(),
            settings.get(),
            cache.get(),
            analytics.get(),
            context.get(),
            downloadManager.get(),
            contentManager.get(),
            configProvider.get(),
            realmProvider.get());
    // Member injection runs after the constructor returns, so the constructor cannot rely on Gson,
    // the data repository or the user handler already being set.
    BasePresenterInjector.setGson(instance, gson.get());
    BasePresenterInjector.setDataRepository(instance, profileApi.get());
    BasePresenterInjector.setUserHandler(instance, navigator.get());
    return instance;
  }

  /**
   * Static entry point that passes the providers straight through; the argument order must match
   * the constructor because several parameters, such as the two Scheduler providers, share a type.
   */
  public static ProfilePresenter_Factory create(
      Provider<ProfileApi> profileApi,
      Provider<UserSession> navigator,
      Provider<Scheduler> ioScheduler,
      Provider<Scheduler> mainScheduler,
      Provider<ProfileImageUploader> settings,
      Provider<UserSubscriptionCache> cache,
      Provider<AnalyticsTracker> analytics,
      Provider<Context> context,
      Provider<ContentDownloadManager> downloadManager,
      Provider<DownloadedFileScanner> contentManager,
      Provider<Toggleable> configProvider,
      Provider<RealmProvider> realmProvider,
      Provider<Gson> gson) {
    return new ProfilePresenter_Factory(profileApi, navigator, ioScheduler, mainScheduler, settings, cache, analytics, context, downloadManager, contentManager, configProvider, realmProvider, gson);
  }
}
