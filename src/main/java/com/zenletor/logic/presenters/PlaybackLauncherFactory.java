/*
 * Creates PlaybackLauncher instances for dependency injection. The factory holds one Provider per
 * constructor argument and resolves all twelve each time create runs, so every get returns a newly
 * built launcher. The static create only wraps the providers in a new factory and resolves none of
 * them.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class PlaybackLauncherFactory implements Factory<PlaybackLauncher> {
   /**
    * Each field feeds the PlaybackLauncher constructor parameter at the same position.
    */
   private final Provider<ContentDownloadManager> downloadManagerProvider;
   private final Provider<DrmManager> drmManagerProvider;
   private final Provider<Application> applicationProvider;
   private final Provider<UserSubscriptionCache> subscriptionInfoProvider;
   /**
    * The io and UI scheduler providers share a type, so swapping them still compiles. The launcher
    * would then run its lookups on the UI scheduler and handle results on the io scheduler.
    */
   private final Provider<Scheduler> ioSchedulerProvider;
   private final Provider<Scheduler> uiSchedulerProvider;
   private final Provider<AnalyticsTracker> analyticsManagerProvider;
   private final Provider<ContentHandler> contentHandlerProvider;
   private final Provider<AppConfigStore> configHandlerProvider;
   private final Provider<MainApi> mobileServiceProvider;
   private final Provider<UserSession> userHandlerProvider;
   private final Provider<IntentFactory> intentHandlerProvider;

   @Override
   public PlaybackLauncher get() {
      return this.create();
   }

   /**
    * Argument order must match the PlaybackLauncher constructor exactly. Among these arguments,
    * the two Scheduler values are the pair whose swap the compiler would not catch.
    */
   public PlaybackLauncher create() {
      return new PlaybackLauncher(
         this.downloadManagerProvider.get(),
         this.drmManagerProvider.get(),
         this.applicationProvider.get(),
         this.subscriptionInfoProvider.get(),
         this.ioSchedulerProvider.get(),
         this.uiSchedulerProvider.get(),
         this.analyticsManagerProvider.get(),
         this.contentHandlerProvider.get(),
         this.configHandlerProvider.get(),
         this.mobileServiceProvider.get(),
         this.userHandlerProvider.get(),
         this.intentHandlerProvider.get()
      );
   }

   /**
    * Static entry point that stores the providers without calling get on any of them. The launcher
    * itself is only built later through get or create.
    */
   public static PlaybackLauncherFactory create(
      Provider<ContentDownloadManager> downloadManager,
      Provider<DrmManager> drmManager,
      Provider<Application> application,
      Provider<UserSubscriptionCache> subscriptionInfoProvider,
      Provider<Scheduler> ioScheduler,
      Provider<Scheduler> uiScheduler,
      Provider<AnalyticsTracker> analyticsManager,
      Provider<ContentHandler> contentHandler,
      Provider<AppConfigStore> configHandler,
      Provider<MainApi> mobileService,
      Provider<UserSession> userHandler,
      Provider<IntentFactory> intentHandler
   ) {
      return new PlaybackLauncherFactory(
         downloadManager,
         drmManager,
         application,
         subscriptionInfoProvider,
         ioScheduler,
         uiScheduler,
         analyticsManager,
         contentHandler,
         configHandler,
         mobileService,
         userHandler,
         intentHandler
      );
   }

   /**
    * Keeps the providers only and defers resolution to create, so a dependency that fails to build
    * fails there rather than here.
    */
   public PlaybackLauncherFactory(
      Provider<ContentDownloadManager> downloadManagerProvider,
      Provider<DrmManager> drmManagerProvider,
      Provider<Application> applicationProvider,
      Provider<UserSubscriptionCache> subscriptionInfoProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<AnalyticsTracker> analyticsManagerProvider,
      Provider<ContentHandler> contentHandlerProvider,
      Provider<AppConfigStore> configHandlerProvider,
      Provider<MainApi> mobileServiceProvider,
      Provider<UserSession> userHandlerProvider,
      Provider<IntentFactory> intentHandlerProvider
   ) {
      super();
      this.downloadManagerProvider = downloadManagerProvider;
      this.drmManagerProvider = drmManagerProvider;
      this.applicationProvider = applicationProvider;
      this.subscriptionInfoProvider = subscriptionInfoProvider;
      this.ioSchedulerProvider = ioSchedulerProvider;
      this.uiSchedulerProvider = uiSchedulerProvider;
      this.analyticsManagerProvider = analyticsManagerProvider;
      this.contentHandlerProvider = contentHandlerProvider;
      this.configHandlerProvider = configHandlerProvider;
      this.mobileServiceProvider = mobileServiceProvider;
      this.userHandlerProvider = userHandlerProvider;
      this.intentHandlerProvider = intentHandlerProvider;
   }
}
