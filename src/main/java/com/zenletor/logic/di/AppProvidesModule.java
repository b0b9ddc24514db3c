/*
 * Binds concrete implementations to the interfaces the rest of the app asks for, and supplies the
 * shared preferences and the two RxJava schedulers. Most methods take an already built object and
 * return that same instance typed as an interface, so one object stands behind both types. The
 * factory classes alongside call these methods and null-check the result. Methods with an argument
 * check it through the Kotlin runtime, which throws on null, while the scheduler methods check the
 * value they are about to return.
 */
package com.zenletor.logic.di;

import android.app.Application;
import android.content.SharedPreferences;

import com.zenletor.core.Toggleable;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManagerImpl;
import com.zenletor.downloader.ContentDownloader;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.drm.DrmManagerImpl;
import com.zenletor.logic.ConfigRepository;
import com.zenletor.logic.SyncHandler;
import com.zenletor.logic.UserRepository;
import com.zenletor.logic.account.AccountService;
import com.zenletor.logic.account.PhoneAuthManager;
import com.zenletor.logic.connectivity.LocationProvider;
import com.zenletor.logic.download.DownloadManagerDelegate;
import com.zenletor.logic.push.PushService;

import io.reactivex.Scheduler;

public final class AppProvidesModule {

    /**
     * Single companion built with a null marker; it has no members, so it holds no state.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Returns RxJava's shared IO scheduler for blocking work such as disk or network access; the
     * check throws if the library call returned null.
     */
    public final Scheduler ioScheduler() {
        Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) scheduler, "Schedulers.io()");
        return scheduler;
    }

    /**
     * Returns the Android main-thread scheduler, for work that must touch views.
     */
    public final Scheduler mainScheduler() {
        Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) scheduler, "AndroidSchedulers.mainThread()");
        return scheduler;
    }

    /**
     * Opens the preferences file named appPrefs with mode 0, which is Context.MODE_PRIVATE, so
     * only this app can read it. Android returns the same instance for the same name within a
     * process, so repeated calls share state.
     */
    public final SharedPreferences provideSharedPreferences(Application application) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(application, "application");
        android.content.SharedPreferences sharedPreferences = application.getSharedPreferences("appPrefs", 0);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) sharedPreferences, "application.getSharedPre\u2026FS, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    /**
     * DrmManagerImpl is handed back unchanged, typed as DrmManager.
     */
    public final DrmManager provideDrmManager(DrmManagerImpl drmManager) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(drmManager, "drmManager");
        return drmManager;
    }

    /**
     * Exposes the UserRepository as UserSession.
     */
    public final UserSession provideUserState(UserRepository userHandler) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(userHandler, "userHandler");
        return userHandler;
    }

    /**
     * Exposes the ConfigRepository as AppConfigStore.
     */
    public final AppConfigStore provideConfigState(ConfigRepository configHandler) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(configHandler, "configHandler");
        return configHandler;
    }

    /**
     * Same object returned under the LocationSource type.
     */
    public final LocationSource provideLocationSource(LocationProvider locationInfoProvider) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(locationInfoProvider, "locationInfoProvider");
        return locationInfoProvider;
    }

    /**
     * Exposes PushService as PushNotificationManager.
     */
    public final PushNotificationManager provideNotificationManager(PushService notificationManager) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(notificationManager, "notificationManager");
        return notificationManager;
    }

    /**
     * Exposes SyncHandler as Toggleable.
     */
    public final Toggleable provideSyncHandler(SyncHandler syncHandler) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(syncHandler, "syncHandler");
        return syncHandler;
    }

    /**
     * PhoneAuthManager is exposed as AccountService.
     */
    public final AccountService provideAccountService(PhoneAuthManager loginHandler) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(loginHandler, "loginHandler");
        return loginHandler;
    }

    /**
     * Exposes DownloadManagerDelegate as ContentDownloader. The method name differs from the type
     * it returns, and DownloadManagerFactory calls it under that name.
     */
    public final ContentDownloader provideDownloadManager(DownloadManagerDelegate contentDownloadManagerDelegate) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(contentDownloadManagerDelegate, "contentDownloadManagerDelegate");
        return contentDownloadManagerDelegate;
    }

    /**
     * Exposes ContentDownloadManagerImpl as ContentDownloadManager.
     */
    public final ContentDownloadManager provideContentDownloadManager(ContentDownloadManagerImpl contentDownloadManager) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(contentDownloadManager, "contentDownloadManager");
        return contentDownloadManager;
    }

    /**
     * Empty holder whose public constructor takes a marker, ignores it and delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
