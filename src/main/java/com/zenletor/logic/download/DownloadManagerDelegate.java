/*
 * Checks network, storage space, subscription and DRM licensing before handing out a download URL
 * and a target file path, and answers metadata, storage and watched-state queries from the content
 * handler, DRM manager and shared preferences. A download request runs through a chain of RxJava
 * flatMap steps: storage check, subscription check, quality URL fetch, then DASH URL fetch and
 * license request. Each step passes one mutable ContentDownloadSaveData to the next or ends the
 * stream with a Throwable whose message is a string key. The download directory lives in one
 * shared-preferences key, and the directory helpers both read and rewrite it.
 */
package com.zenletor.logic.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import androidx.core.os.EnvironmentCompat;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.db.AudioVideoAsset;
import com.zenletor.db.Content;
import com.zenletor.db.Season;
import com.zenletor.db.Series;
import com.zenletor.drm.DrmManager;
import com.zenletor.drm.LicenseLoadedListener;
import com.zenletor.downloader.ContentDownloader;
import com.zenletor.entity.Data;
import com.zenletor.entity.FreeMovieData;
import com.zenletor.entity.content.ContentDownloadMediaType;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.content.ContentDownloadWatchedMode;
import com.zenletor.entity.content.TContentDownloadUrl;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.ContentDownloadRequest;
import com.zenletor.entity.download.ContentStats;
import com.zenletor.entity.drm.DrmLicenseInfo;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.event.ContentDownloadCompletedEvent;
import com.zenletor.logic.event.ContentSyncEvent;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.files.DownloadedFileScanner;
import com.zenletor.logic.presenters.ContentHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements ContentDownloader. All stream work is scheduled on subscriberScheduler, and the
 * chosen download directory is kept in shared preferences rather than in a field.
 */
public final class DownloadManagerDelegate
        implements ContentDownloader {

    /**
     * Static holder with no members of its own.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Invoked with true on each SYNC_COMPLETE sync event. It stays null until setSyncCallback
     * runs, and sync events that arrive before then have no effect.
     */
    @Nullable
    private Function1<? super Boolean, Unit> syncCallback;

    @NotNull
    private final Context context;

    @NotNull
    private final ContentHandler contentHandler;

    @NotNull
    private final Scheduler subscriberScheduler;

    @NotNull
    private final UserSubscriptionCache subscriptionInfoProvider;

    @NotNull
    private final MainApi mobileService;

    @NotNull
    private final DrmManager drmManager;

    @NotNull
    private final SharedPreferences sharedPreferences;

    @NotNull
    private final StorageHelper storageAccessHandler;

    @NotNull
    private final AppConfigStore configHandler;

    @NotNull
    private final AnalyticsTracker analyticsManager;

    /**
     * Handle of the event-bus subscription made in the constructor.
     */
    @Nullable
    private Disposable disposable;

    public DownloadManagerDelegate(@NotNull Context context,
                                   @NotNull ContentHandler contentHandler,
                                   @NotNull Scheduler subscriberScheduler,
                                   @NotNull UserSubscriptionCache subscriptionInfoProvider,
                                   @NotNull MainApi mobileService,
                                   @NotNull DrmManager drmManager,
                                   @NotNull SharedPreferences sharedPreferences,
                                   @NotNull StorageHelper storageAccessHandler,
                                   @NotNull AppConfigStore configHandler,
                                   @NotNull AnalyticsTracker analyticsManager) {
        // Kotlin runtime null checks: each one throws at once if its argument is null, before any
        // field is assigned.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(contentHandler, "contentHandler");
        Intrinsics.checkParameterIsNotNull(subscriberScheduler, "subscriberScheduler");
        Intrinsics.checkParameterIsNotNull(subscriptionInfoProvider, "subscriptionInfoProvider");
        Intrinsics.checkParameterIsNotNull(mobileService, "mobileService");
        Intrinsics.checkParameterIsNotNull(drmManager, "drmManager");
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        Intrinsics.checkParameterIsNotNull(storageAccessHandler, "storageAccessHandler");
        Intrinsics.checkParameterIsNotNull(configHandler, "configHandler");
        Intrinsics.checkParameterIsNotNull(analyticsManager, "analyticsManager");
        this.context = context;
        this.contentHandler = contentHandler;
        this.subscriberScheduler = subscriberScheduler;
        this.subscriptionInfoProvider = subscriptionInfoProvider;
        this.mobileService = mobileService;
        this.drmManager = drmManager;
        this.sharedPreferences = sharedPreferences;
        this.storageAccessHandler = storageAccessHandler;
        this.configHandler = configHandler;
        this.analyticsManager = analyticsManager;
        // Subscribes to the global event bus as soon as the object is built, with delivery on
        // subscriberScheduler. Only the SYNC_COMPLETE phase of a ContentSyncEvent has an effect;
        // every other event is passed over.
        disposable = EventBus.instance
                .observe()
                .subscribeOn(subscriberScheduler)
                .observeOn(subscriberScheduler)
                .subscribe(new Consumer<EventBus.BaseEvent>() {
                    @Override
                    public void accept(EventBus.BaseEvent o) {
                        onEvent(o);
                    }

                    public final void onEvent(EventBus.BaseEvent baseEvent) {
                        if (baseEvent instanceof ContentSyncEvent) {
                            if (((ContentSyncEvent) baseEvent).getPhase() == ContentSyncEvent.SyncPhase.SYNC_COMPLETE) {
                                // The field is read when each event is handled, so a callback set
                                // later by setSyncCallback still receives every later
                                // sync-complete event.
                                Function1<? super Boolean, Unit> function1 = syncCallback;
                                if (function1 != null) {
                                    function1.invoke(true);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) {
                        onError(o);
                    }

                    // Errors of the event stream are ignored.
                    public final void onError(Throwable ignoreError) {
                    }
                });
    }

    /**
     * Entry point of the download chain. It emits one pair of (content download URL, local file
     * path), or an error whose message is a key such as content_download_no_storage_space. Nothing
     * runs until a subscriber arrives.
     */
    @NotNull
    @Override
    public Observable<Pair<String, String>> observeDownloadRequest(
            @NotNull ContentDownloadRequest contentDownloadRequest) {

        Intrinsics.checkParameterIsNotNull(contentDownloadRequest, "contentDownloadRequest");
        // Mask 60 (4+8+16+32) makes the helper constructor use defaults for the URL, the license
        // URL and both flags. The two nulls therefore become empty strings before the null checks
        // run, and only the id and the requested quality come from the request.
        Observable<Pair<String, String>> observable = Observable
                .just(new ContentDownloadSaveData(
                        contentDownloadRequest.getContentId(),
                        contentDownloadRequest.getQuality(),
                        null ,
                        null,
                        false,
                        false,
                        60,
                        null)
                ).subscribeOn(subscriberScheduler)
                .flatMap(new Function<ContentDownloadSaveData, ObservableSource<? extends Pair<String, String>>>() {
                    @Override
                    public ObservableSource<? extends Pair<String, String>> apply(
                            ContentDownloadSaveData o) {
                        return checkStorageAndDownload(o);
                    }

                    // First step. Connectivity is tested before storage, so an offline device
                    // fails with the no-network key without any storage lookup.
                    @NotNull
                    private Observable<Pair<String, String>> checkStorageAndDownload(
                            @NotNull ContentDownloadSaveData contentDownloadInfoData) {
                        Observable<Pair<String, String>> observable;
                        Intrinsics.checkParameterIsNotNull(contentDownloadInfoData, "contentDownloadInfoData");

                        if (NetworkInfoProvider.Companion.isConnected())  {
                            AudioVideoAsset asset = contentHandler.getAssetForQuality(
                                    contentDownloadInfoData.getContentId(),
                                    contentDownloadInfoData.getQuality());
                            // The storage check needs the asset for the requested quality, so a
                            // missing asset is also reported as no storage space. Example: an
                            // asset of size 3000 passes only if hasEnoughSpace accepts 3000 for
                            // the current directory or for the other location.
                            if (asset != null && isContentAvailableInStorage(asset.getSize())) {
                                observable = checkSubscriptionAndDownload(contentDownloadInfoData);
                            } else {
                                // The Throwable carries only the key string as its message and has
                                // no cause.
                                observable = Observable.error(new Throwable("content_download_no_storage_space"));
                                Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.error(throwable)");
                            }
                        } else {
                            observable = Observable.error(new Throwable("content_download_no_network_connection"));
                            Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.error(throwable)");
                        }
                        return observable;
                    }
                }).observeOn(subscriberScheduler);

        Intrinsics.checkExpressionValueIsNotNull(observable,
                "Observable.just(ContentD\u2026veOn(subscriberScheduler)");
        return observable;
    }

    /**
     * Second step: fetches the user subscription. The chain goes on only for an active
     * subscription or for the configured free weekly movie; in either case the outcome is recorded
     * on saveData through setSubscribed.
     */
    private Observable<Pair<String, String>> checkSubscriptionAndDownload(
            final ContentDownloadSaveData saveData) {
        // No argument: the default, a fresh fetch.
        Observable<Pair<String, String>> observable = subscriptionInfoProvider
                .getSubscription()
                .subscribeOn(subscriberScheduler)
                .flatMap(new Function<UserSubscription, ObservableSource<? extends Pair<String, String>>>() {
                    @Override
                    public ObservableSource<? extends Pair<String, String>> apply(
                            UserSubscription o) {
                        return onSubscription(o);
                    }

                    @NotNull
                    private Observable<Pair<String, String>> onSubscription(
                            @NotNull UserSubscription userSubscription) {
                        Observable<Pair<String, String>> observable;
                        Intrinsics.checkParameterIsNotNull(userSubscription, "userSubscription");
                        // The first clause short-circuits for active users, so the free-movie test
                        // runs only for non-active subscriptions.
                        if (userSubscription.isActive ||
                                isFreeMovieWithoutSubscription(userSubscription,
                                        saveData.getContentId())) {
                            saveData.setSubscribed(true);
                            // Connectivity is tested again at this step, before the two URL
                            // requests that follow.
                            if (NetworkInfoProvider.Companion.isConnected()) {
                                observable = fetchDownloadUrl(saveData);
                            } else {
                                observable = Observable.error(
                                        new Throwable("content_download_no_network_connection"));
                                Intrinsics.checkExpressionValueIsNotNull(observable,
                                        "Observable.error(throwable)");
                            }
                        } else {
                            // Every other subscription state ends the chain with the
                            // inactive-subscription key.
                            saveData.setSubscribed(false);
                            observable = Observable.error(
                                    new Throwable("content_download_inactive_subscription"));
                            Intrinsics.checkExpressionValueIsNotNull(observable,
                                    "Observable.error(throwable)");
                        }
                        return observable;
                    }

                }).observeOn(subscriberScheduler);

        Intrinsics.checkExpressionValueIsNotNull(observable,
                "subscriptionInfoProvider\u2026veOn(subscriberScheduler)");
        return observable;
    }

    /**
     * True only when the subscription is not active, its type is not INDETERMINATE, and the
     * content id equals the configured free movie. Example: with free movie id 17 set in the
     * config, an inactive subscription of a known type may fetch content 17 but not content 18.
     */
    private boolean isFreeMovieWithoutSubscription(UserSubscription subscription, long contentId) {
        return ( !subscription.isActive
                && subscription.type != UserSubscription.Type.INDETERMINATE
                && isFreeWeeklyMovie(contentId) );
    }

    /**
     * Compares the id with the free-movie entry from the app config. When there is no entry, no
     * content counts as the free movie.
     */
    private boolean isFreeWeeklyMovie(long contentId) {
        final FreeMovieData freeMovieData = configHandler.getFreeMovieData();
        return freeMovieData != null ? (freeMovieData.contentId == contentId) : false;
    }

    /**
     * Third step: asks the API for the URL of the requested quality and stores it on saveData,
     * where the last step emits it.
     */
    private Observable<Pair<String, String>> fetchDownloadUrl(
            final ContentDownloadSaveData saveData) {

        Observable<Pair<String, String>> observable = mobileService
                .getContentDownloadUrl(
                        saveData.getContentId(),
                        saveData.getQuality().getValueString())
                .subscribeOn(subscriberScheduler)
                .flatMap(new Function<Data<TContentDownloadUrl>, ObservableSource<? extends Pair<String, String>>>() {
                    @Override
                    public ObservableSource<? extends Pair<String, String>> apply(
                            Data<TContentDownloadUrl> o) {
                        return resolveDownloadUrl(o);
                    }

                    @NotNull
                    private Observable<Pair<String, String>> resolveDownloadUrl(
                            @NotNull Data<TContentDownloadUrl> contentDownloadUrlData) {
                        Observable<Pair<String, String>> observable;
                        Intrinsics.checkParameterIsNotNull(contentDownloadUrlData, "contentDownloadUrlData");
                        // setContentDownloadUrl null-checks its argument, so a response without a
                        // url throws here, and RxJava turns that into an error on the stream.
                        saveData.setContentDownloadUrl(contentDownloadUrlData.data.url);
                        if (NetworkInfoProvider.Companion.isConnected()) {
                            observable = fetchDrmDownloadUrl(saveData);
                        } else {
                            observable = Observable.error(
                                    new Throwable("content_download_no_network_connection"));
                            Intrinsics.checkExpressionValueIsNotNull(observable,
                                    "Observable.error(throwable)");
                        }
                        return observable;
                    }
                }).observeOn(subscriberScheduler);

        Intrinsics.checkExpressionValueIsNotNull(observable, "mobileService.getContent\u2026veOn(subscriberScheduler)");
        return observable;
    }

    /**
     * Last step: requests the URL for DASH quality, whatever quality was asked for, and uses it as
     * the DRM license URL. It then waits for the DRM manager's license callback and, on success,
     * emits the URL saved earlier together with the file path built for this content.
     */
    private Observable<Pair<String, String>> fetchDrmDownloadUrl(
            final ContentDownloadSaveData saveData) {
        Observable<Pair<String, String>> observable;
        Observable<Pair<String, String>> resolveDrmDownloadUrl = this.mobileService
                .getContentDownloadUrl(saveData.getContentId(), ContentDownloadQuality.DASH.getValueString())
                .subscribeOn(this.subscriberScheduler)
                .flatMap(new Function<Data<TContentDownloadUrl>, ObservableSource<? extends Pair<String, String>>>() {

                    @Override
                    public ObservableSource<? extends Pair<String, String>> apply(
                            Data<TContentDownloadUrl> o) {
                        return resolveDrmDownloadUrl(o);
                    }

                    @NotNull
                    private Observable<Pair<String, String>> resolveDrmDownloadUrl(
                            @NotNull Data<TContentDownloadUrl> drmDownloadUrlData) {
                        Observable<Pair<String, String>> downloadUrlResult;
                        Intrinsics.checkParameterIsNotNull(drmDownloadUrlData, "drmDownloadUrlData");
                        ContentDownloadSaveData contentDownloadSaveData = saveData;
                        String str = drmDownloadUrlData.data.url;
                        // A null url in the DASH response fails this check, and the thrown
                        // exception ends the stream.
                        Intrinsics.checkExpressionValueIsNotNull(str, "drmDownloadUrlData.data.url");
                        contentDownloadSaveData.setDrmLicenseUrl(str);
                        // Ref.BooleanRef gives the anonymous callback a mutable flag it can clear.
                        // The flag starts true, and onSuccess and onError both set it to false.
                        final Ref.BooleanRef waitingOnLicenseFetcher = new Ref.BooleanRef();
                        waitingOnLicenseFetcher.element = true;
                        drmManager.requestLicense(saveData.getContentId(), saveData.getDrmLicenseUrl(),
                                new DrmManager.DrmCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The loaded flag is written before the wait flag is
                                        // cleared, so the loop below sees the final outcome once
                                        // it exits.
                                        saveData.setDrmLicenseLoaded(true);
                                        waitingOnLicenseFetcher.element = false;
                                    }

                                    @Override
                                    public void onError(@NotNull Throwable throwable) {
                                        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                                        saveData.setDrmLicenseLoaded(false);
                                        waitingOnLicenseFetcher.element = false;
                                    }
                                });
                        // Blocks until the license request has reported back.
                        while (waitingOnLicenseFetcher.element) {
                            // Each pass logs the current time, so the log shows how long the
                            // worker thread spent waiting for the callback.
                            AppLog.debug("waitingOnLicenseFetcher currentTime " +
                                    System.currentTimeMillis());
                        }
                        if (saveData.isDrmLicenseLoaded()) {
                            // buildFilePath reads the current storage directory, which can also
                            // rewrite the stored directory preference.
                            String filePath = buildFilePath(saveData);
                            downloadUrlResult = Observable.just(
                                    new Pair<String, String>(
                                            saveData.getContentDownloadUrl(), filePath));
                        } else {
                            // A failed license request ends the chain with the license key, even
                            // though both URLs were already fetched.
                            downloadUrlResult =Observable.error(
                                    new Throwable("content_download_license_drm_load_failed"));
                        }
                        return downloadUrlResult;
                    }
                }).observeOn(this.subscriberScheduler);

        Intrinsics.checkExpressionValueIsNotNull(resolveDrmDownloadUrl,
                "mobileService.getContent\u2026veOn(subscriberScheduler)");
        observable = resolveDrmDownloadUrl;
        return observable;
    }

    /**
     * Standalone URL lookup for one quality. It emits the url from the API response, or fails with
     * the no-network key when offline. Unlike the download chain, it checks neither storage,
     * subscription nor license.
     */
    @NotNull
    @Override
    public Observable<String> observeDownloadUrl(long contentId,
                                                 @NotNull ContentDownloadQuality quality) {
        Intrinsics.checkParameterIsNotNull(quality, "quality");
        Observable<String> observable = Observable
                .just(new Pair<Long, String>(contentId, quality.getValueString()))
                .subscribeOn(subscriberScheduler)
                .flatMap(new Function<Pair<Long, String>, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(
                            Pair<Long, String> o) {
                        return resolveUrl(o);
                    }

                    @NotNull
                    private Observable<String> resolveUrl(@NotNull Pair<Long, String> urlQualityPair) {
                        Observable<String> url;
                        Intrinsics.checkParameterIsNotNull(urlQualityPair, "urlQualityPair");
                        if (NetworkInfoProvider.Companion.isConnected()) {
                            url = mobileService
                                    .getContentDownloadUrl(
                                            urlQualityPair.getFirst(), urlQualityPair.getSecond())
                                    .subscribeOn(subscriberScheduler)
                                    .flatMap(new Function<Data<TContentDownloadUrl>, ObservableSource<? extends String>>() {
                                        @Override
                                        public ObservableSource<? extends String> apply(Data<TContentDownloadUrl> o) {
                                            return extractUrl(o);
                                        }

                                        @NotNull
                                        private Observable<String> extractUrl(
                                                @NotNull Data<TContentDownloadUrl> urlData) {
                                            Intrinsics.checkParameterIsNotNull(urlData, "urlData");
                                            // Observable.just rejects a null item in RxJava 2, so
                                            // a response without a url ends the stream with an
                                            // error instead of emitting null.
                                            return Observable.just(urlData.data.url);
                                        }
                                    }).observeOn(subscriberScheduler);
                        } else {
                            url = Observable.error(new Throwable("content_download_no_network_connection"));
                        }
                        return url;
                    }
                }).observeOn(subscriberScheduler);
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.just(Pair(con\u2026veOn(subscriberScheduler)");
        return observable;
    }

    @Nullable
    @Override
    public DrmLicenseInfo getDrmLicense(long contentId) {
        // Returns whatever license info the DRM manager holds for this id; null is passed straight
        // through.
        return drmManager.getLicenseInfo(contentId);
    }

    @NotNull
    @Override
    public ContentDownloadMediaType getMediaType(long contentId) {
        // Content the handler reports as an episode is TV_SERIES; every other id, including one
        // the handler does not know, counts as FILM.
        return contentHandler.isEpisode(contentId) ?
                ContentDownloadMediaType.TV_SERIES : ContentDownloadMediaType.FILM;
    }

    @Override
    public int getProgressPercent(long contentId) {
        // Returns Long.hashCode of the content id for films and of the series id otherwise. For
        // ids from 0 to 2^31-1 this equals the id itself, so series 1234 gives 1234, and all
        // episodes of one series share that value.
        return contentHandler.isFilm(contentId) ?
                Long.valueOf(contentId).hashCode() :
                Long.valueOf(contentHandler.getSeriesId(contentId)).hashCode();
    }

    @Override
    public boolean isWifiConnected() {
        // Delegates to the same connectivity check that guards each network step of the download
        // chain.
        return NetworkInfoProvider.Companion.isConnected();
    }

    @Override
    public String getContentTitle(long contentId) {
        // Uses the handler's episode title for every content id, films included, the same lookup
        // buildFileName uses for films.
        return contentHandler.getEpisodeTitle(contentId);
    }

    @NotNull
    @Override
    public ContentDownloadQuality parseQuality(long contentId,
                                               @NotNull String filePath) {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        // When the handler cannot detect a quality from the file, SAVER is returned, so callers
        // never receive null.
        ContentDownloadQuality contentDownloadQuality =
                contentHandler.detectQuality(contentId, filePath);
        if (contentDownloadQuality == null) {
            contentDownloadQuality = ContentDownloadQuality.SAVER;
        }
        return contentDownloadQuality;
    }

    @Override
    public void addLicenseListener(@NotNull LicenseLoadedListener drmLicenseLoadedListener) {
        Intrinsics.checkParameterIsNotNull(drmLicenseLoadedListener, "drmLicenseLoadedListener");
        drmManager.addLicenseListener(drmLicenseLoadedListener);
    }

    @Override
    public long estimateDownloadSize(long contentId,
                                     @NotNull ContentDownloadQuality contentDownloadQuality) {
        Intrinsics.checkParameterIsNotNull(contentDownloadQuality, "contentDownloadQuality");
        AudioVideoAsset asset = contentHandler
                .getAssetForQuality(contentId, contentDownloadQuality);
        if (asset != null) {
            // Returns the asset duration multiplied by 1000; for example, a duration of 5400 gives
            // 5400000. -1 signals that no asset exists for that quality.
            return ((long) asset.getDuration()) * 1000;
        } else {
            return -1;
        }
    }

    /**
     * Checks the current directory first. When it lacks room, the code tries the one other known
     * location (default or alternate) and, if that has room, stores it through isDownloaded, so
     * later file paths point there.
     */
    private boolean isContentAvailableInStorage(long totalContentSize) {
        final String downloadDir = getCurrentDownloadDirectory();
        boolean storageAvailable = this
                .storageAccessHandler.hasEnoughSpace(downloadDir, totalContentSize);
        if (!storageAvailable) {
            // Switch to the other storage location when it has enough space.
            final String defaultDirPath = getDefaultDownloadDirectory();
            final String altDownloadDirPath = getAlternateDownloadDirectory();
            boolean altPathStorageAvailable = false;
            boolean defaultPathStorageAvailable = false;
            // A current directory that matches neither the default nor the alternate gets no
            // second try, and the result stays false.
            if ( Intrinsics.areEqual(downloadDir, defaultDirPath)) {
                if (altDownloadDirPath != null) {
                    altPathStorageAvailable = storageAccessHandler
                            .hasEnoughSpace(altDownloadDirPath, totalContentSize);
                    // Example: the current directory is the default and lacks room for size 3000,
                    // while the alternate has room. The alternate is saved as the download
                    // directory and true is returned.
                    if (altPathStorageAvailable) {
                        isDownloaded(altDownloadDirPath);
                        storageAvailable = true;
                    }
                }
            } else if ( Intrinsics.areEqual(downloadDir, altDownloadDirPath) ) {
                defaultPathStorageAvailable = storageAccessHandler
                        .hasEnoughSpace(defaultDirPath, totalContentSize);
                if (defaultPathStorageAvailable) {
                    isDownloaded(defaultDirPath);
                    storageAvailable = true;
                }
            }
        }
        return storageAvailable;
    }

    @Override
    public boolean isDownloaded(@NotNull String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        final File downloadDirFile = new File(path);
        boolean downloadDirPathSet = false;
        if (downloadDirFile.exists() && downloadDirFile.isDirectory()) {
            // EnvironmentCompat reports the volume state as a string, and only the value "mounted"
            // is accepted, so read-only or removed media are refused.
            if (Intrinsics.areEqual(EnvironmentCompat.getStorageState(downloadDirFile), "mounted")) {
                // apply writes asynchronously. getCurrentDownloadDirectory reads this same key, so
                // both must keep the exact key string.
                sharedPreferences.edit().putString("com.zenletor.downloader.content_download_manager_download_directory_location", path).apply();
                downloadDirPathSet = true;
            }
        }
        return downloadDirPathSet;
    }

    /**
     * Prefers the app's external Movies directory when it exists and is mounted. Otherwise it
     * builds filesDir plus "/Movies" on internal storage; that path is only a string here and is
     * not created.
     */
    @NotNull
    private String getDefaultDownloadDirectory() {
        final File externalMoviesDir = this.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        String dirPath;
        if (externalMoviesDir != null && externalMoviesDir.exists()) {
            if (Intrinsics.areEqual(EnvironmentCompat.getStorageState(externalMoviesDir), "mounted")) {
                final String absolutePath = externalMoviesDir.getAbsolutePath();
                Intrinsics.checkExpressionValueIsNotNull(absolutePath, "externalMoviesDir.absolutePath");
                dirPath = absolutePath;
                return dirPath;
            }
        }
        final File filesDir = this.context.getFilesDir();
        dirPath = new StringBuilder().append(filesDir != null ? filesDir.getAbsolutePath() : null)
                .append('/').append(Environment.DIRECTORY_MOVIES).toString();
        return dirPath;
    }

    /**
     * Collects the absolute paths of the app's Movies directories across storage volumes and
     * returns the second one, or null when fewer than two paths exist.
     */
    @Nullable
    private String getAlternateDownloadDirectory() {
        List<String> paths;
        String dirPath = null;
        // getExternalFilesDirs exists from API 19 and can hold null entries for unavailable
        // volumes, which are dropped. The older branch yields at most one path, so there the
        // method always returns null.
        if (Build.VERSION.SDK_INT >= 19) {
            File[] externalFilesDirs = this.context.getExternalFilesDirs(Environment.DIRECTORY_MOVIES);
            Intrinsics.checkExpressionValueIsNotNull(externalFilesDirs, "context.getExternalFiles\u2026ronment.DIRECTORY_MOVIES)");
            Collection<String> existingPaths = new ArrayList<>();
            for (Object element : externalFilesDirs) {
                File dir = (File) element;
                String path = dir != null ? dir.getAbsolutePath() : null;
                if (path != null) {
                    existingPaths.add(path);
                }
            }
            paths = (List<String>) existingPaths;
        } else {
            File[] externalMoviesDirs = new File[]{
                    this.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)};
            Collection<String> existingMoviesPaths = new ArrayList<>();
            for (Object moviesElement : externalMoviesDirs) {
                File moviesDir = (File) moviesElement;
                String moviesPath = moviesDir != null ? moviesDir.getAbsolutePath() : null;
                if (moviesPath != null) {
                    existingMoviesPaths.add(moviesPath);
                }
            }
            paths = (List<String>) existingMoviesPaths;
        }
        // The second location, if present, is the alternate one.
        if (paths.size() > 1) {
            dirPath = paths.get(1);
        } else {
            dirPath = null;
        }
        return dirPath;
    }

    @Override
    public void updateStoredUrl(long contentdId, @NotNull String filePath) {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        // Deletes the file first, then releases the DRM license held for the content id.
        this.storageAccessHandler.deleteFile(filePath);
        this.drmManager.releaseLicense(contentdId);
    }

    @NotNull
    @Override
    public String getStoragePath() {
        // Resolving the path can persist the default directory as a side effect; see
        // getFallbackDownloadDirectory.
        return getCurrentDownloadDirectory();
    }

    /**
     * Returns the stored directory only when it is set, differs from the default and is a mounted
     * directory. In every other case it returns the default and tries to save it. Example: a
     * stored path on a removed card fails the mounted test, so the default is returned and written
     * back.
     */
    @NotNull
    private String getCurrentDownloadDirectory() {
        final String defaultDownloadDirPath = getDefaultDownloadDirectory();
        String downloadDirPath = sharedPreferences.getString("com.zenletor.downloader.content_download_manager_download_directory_location", null);
        // A stored value equal to the default also takes the fallback branch, which returns the
        // same default path.
        if (downloadDirPath != null && !Intrinsics.areEqual(downloadDirPath, defaultDownloadDirPath)) {
            final File downloadDirFile = new File(downloadDirPath );
            // The stored directory is used only while it is a mounted directory.
            if (!downloadDirFile.exists() || !downloadDirFile.isDirectory()
                    || !Intrinsics.areEqual(EnvironmentCompat.getStorageState(downloadDirFile), "mounted")) {
                downloadDirPath = getFallbackDownloadDirectory();
            }
        } else {
            downloadDirPath = getFallbackDownloadDirectory();
        }
        return downloadDirPath;
    }

    @NotNull
    private String getFallbackDownloadDirectory() {
        final String defaultDirPath = getDefaultDownloadDirectory();
        isDownloaded(defaultDirPath);
        return defaultDirPath;
    }

    @NotNull
    @Override
    public Pair<String, String> resolveKeyPair(@NotNull String filePath) {
        // Reads two values from the downloaded file through DownloadedFileScanner: the version
        // goes into the pair's first slot and the packager into its second.
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        final File file = new File(filePath);
        return new Pair<>(
                DownloadedFileScanner.Companion.getVersion(file),
                DownloadedFileScanner.Companion.getPackager(file) );
    }

    @NotNull
    @Override
    public ContentDownloadWatchedMode getWatchedMode(boolean playedToFinish,
                                                     boolean isLastEpisode,
                                                     long lastPlayedPosition,
                                                     long endTime) {
        if (!playedToFinish && isLastEpisode) {
            return ContentDownloadWatchedMode.READY;
        } else {
            if (playedToFinish && isLastEpisode && lastPlayedPosition > 0 && endTime > 0) {
                if (lastPlayedPosition >= endTime) {
                    return ContentDownloadWatchedMode.COMPLETED;
                } else if (isPartiallyWatched(lastPlayedPosition, endTime)) {
                    return ContentDownloadWatchedMode.PARTIALLY;
                } else {
                    return ContentDownloadWatchedMode.READY;
                }
            } else {
                if (!isLastEpisode) {
                    return ContentDownloadWatchedMode.NOT_READY;
                } else {
                    return ContentDownloadWatchedMode.READY;
                }
            }
        }
    }

    private boolean isPartiallyWatched(long lastPlayedPosition,
                                       long endTime) {
        // 0.05f widened to double is slightly above 0.05, so a position exactly at 5% fails. For
        // endTime 6000 the threshold is just over 300: position 300 fails and 301 passes.
        float partiallyWatchedView = 0.05f;
        return ((double) lastPlayedPosition) >= (((double) partiallyWatchedView) * ((double) endTime));
    }

    @Override
    @NotNull
    public ContentStats getDownloadStats(@NotNull ContentDownloadRequest contentDownloadRequest) {
        Intrinsics.checkParameterIsNotNull(contentDownloadRequest, "contentDownloadRequest");
        final long contentId = contentDownloadRequest.getContentId();
        final long seriesId = this.contentHandler.getSeriesId(contentId);
        final String seriesTitle = this.contentHandler.getSeriesTitle(seriesId);
        final int seasonOrder = this.contentHandler.getSeasonOrder(contentId);
        final long seasonId = this.contentHandler.getSeasonId(contentId);
        final int episodeNumber = this.contentHandler.getEpisodeNumber(contentId);
        final String episodeTitle = this.contentHandler.getEpisodeTitle(contentId);
        final String posterUrl = this.contentHandler.getPosterUrl(contentId);
        final String coverUrl = this.contentHandler.getCoverUrl(contentId);
        final AudioVideoAsset asset = this.contentHandler
                .getAssetForQuality(contentId, contentDownloadRequest.getQuality());
        final long estimatedContentSize = asset != null ? asset.getSize() : -1L;
        final boolean contentActive = this.contentHandler.isContentActive(contentId);
        final long lastPlayedTime = this.contentHandler.getContentPartId(contentId);

        return new ContentStats(
                contentId,
                lastPlayedTime,
                estimatedContentSize,
                contentActive,
                seriesId,
                seriesTitle,
                seasonOrder,
                seasonId,
                episodeNumber,
                episodeTitle,
                posterUrl,
                coverUrl
        );
    }

    /**
     * Films become "<title>_<quality value>.iroko", and everything else becomes "<series
     * title>_season<order>_episode<number>_<quality value>.iroko". Example: series "Show", season
     * order 2, episode 5 gives "Show_season2_episode5_<quality value>.iroko".
     */
    private String buildFileName(long contentId,
                                 ContentDownloadQuality quality) {
        if (contentHandler.isFilm(contentId)) {
            final String title = contentHandler.getEpisodeTitle(contentId);
            final String qualityValue = quality.getValueString();
            return title + "_" + qualityValue + ".iroko";
        } else {
            // Each missing link in the content, season, series chain falls back to an empty title
            // and 0, so an unknown content id yields "_season0_episode0_<quality value>.iroko".
            final Content content = contentHandler.getContent(contentId);
            final Season season = content != null ? content.getSeason() : null;
            final Series series = season != null ? season.getSeries() : null;
            String title = series != null ? series.getTitle() : null;
            if (title == null) {
                title = "";
            }
            Integer episodeNumber = content != null ? content.getSeasonEpisodeNumber() : null;
            if (episodeNumber == null) {
                episodeNumber = 0;
            }
            final int seasonNumber = season != null ? season.getOrder() : 0;
            final String qualityValue = quality.getValueString();
            return new StringBuilder().append(title)
                    .append("_season").append(seasonNumber)
                    .append("_episode").append(episodeNumber.intValue())
                    .append("_").append(qualityValue)
                    .append(".iroko").toString();
        }
    }

    /**
     * Joins the current storage directory and the generated file name with "/". The directory is
     * looked up at call time, after any switch made by the storage check earlier in the chain.
     */
    private String buildFilePath(ContentDownloadSaveData saveData) {
        return new StringBuilder()
                .append(getStoragePath()).append("/")
                .append(buildFileName(saveData.getContentId(), saveData.getQuality()))
                .toString();
    }

    @Override
    public void updateDownloadStatus(@NotNull ContentDownload contentDownload,
                                     boolean succeeded) {
        Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
        // Analytics fire only for a successful download of the configured free weekly movie. The
        // completion event below is published on every call, whether or not the download
        // succeeded.
        if (succeeded) {
            final long contentId = contentDownload.getContentId();
            if (isFreeWeeklyMovie(contentId)) {
                final HashMap properties = new HashMap();
                // The long id is boxed and stored as the only property of the analytics event.
                properties.put("contentId", contentId);
                analyticsManager.trackEventWithProperties("Free Weekly Movie Downloaded", properties);
            }
        }
        new ContentDownloadCompletedEvent(contentDownload).publish();
    }

    @Override
    public long getLastPosition(long contentId) {
        // Returns the same handler value that getDownloadStats reports as lastPlayedTime.
        return this.contentHandler.getContentPartId(contentId);
    }

    @Override
    public void setSyncCallback(@NotNull Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.syncCallback = callback;
    }

    public static final class Companion {
        /**
         * The public marker constructor only delegates here.
         */
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Mutable record carried through one download request. The id and quality are fixed at
     * creation, while the two URLs and the two flags are filled in by later chain steps.
     * observeDownloadRequest makes a new instance for each call.
     */
    private static final class ContentDownloadSaveData {
        private final long contentId;

        @NotNull
        private final ContentDownloadQuality quality;

        @NotNull
        private String contentDownloadUrl;

        @NotNull
        private String drmLicenseUrl;
        private boolean subscribed;
        private boolean drmLicenseLoaded;

        /**
         * All three reference arguments are null-checked. Callers that want defaults go through
         * the mask constructor, which swaps nulls for defaults first.
         */
        public ContentDownloadSaveData(long contentId,
                                       @NotNull ContentDownloadQuality quality,
                                       @NotNull String contentDownloadUrl,
                                       @NotNull String drmLicenseUrl,
                                       boolean subscribed,
                                       boolean drmLicenseLoaded) {
            Intrinsics.checkParameterIsNotNull(quality, "quality");
            Intrinsics.checkParameterIsNotNull(contentDownloadUrl, "contentDownloadUrl");
            Intrinsics.checkParameterIsNotNull(drmLicenseUrl, "drmLicenseUrl");
            this.contentId = contentId;
            this.quality = quality;
            this.contentDownloadUrl = contentDownloadUrl;
            this.drmLicenseUrl = drmLicenseUrl;
            this.subscribed = subscribed;
            this.drmLicenseLoaded = drmLicenseLoaded;
        }

        public long getContentId() {
            return this.contentId;
        }

        /**
         * Each set bit of i replaces one argument with its default: 1 sets the id to -1, 2 sets
         * the quality to NONE, 4 and 8 set the two URLs to "", and 16 and 32 set the two flags to
         * false. Example: mask 60 keeps the id and quality and defaults the rest.
         */
        public ContentDownloadSaveData(long j, ContentDownloadQuality contentDownloadQuality, String str, String str2, boolean z, boolean z2, int i, DefaultConstructorMarker defaultConstructorMarker) {
            this((i & 1) != 0 ? -1 : j, (i & 2) != 0 ? ContentDownloadQuality.NONE : contentDownloadQuality, (i & 4) != 0 ? "" : str, (i & 8) != 0 ? "" : str2, (i & 16) != 0 ? false : z, (i & 32) != 0 ? false : z2);
        }

        @NotNull
        public ContentDownloadQuality getQuality() {
            return this.quality;
        }

        public void setContentDownloadUrl(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.contentDownloadUrl = str;
        }

        @NotNull
        public String getContentDownloadUrl() {
            return this.contentDownloadUrl;
        }

        public void setDrmLicenseUrl(@NotNull String str) {
            Intrinsics.checkParameterIsNotNull(str, "<set-?>");
            this.drmLicenseUrl = str;
        }

        @NotNull
        public String getDrmLicenseUrl() {
            return this.drmLicenseUrl;
        }

        public void setSubscribed(boolean z) {
            this.subscribed = z;
        }

        public void setDrmLicenseLoaded(boolean z) {
            this.drmLicenseLoaded = z;
        }

        public boolean isDrmLicenseLoaded() {
            return this.drmLicenseLoaded;
        }

        /**
         * Mask 63 sets every bit, so the result has id -1, quality NONE, empty URLs and both flags
         * false; the 0 and nulls passed here are ignored.
         */
        public ContentDownloadSaveData() {
            this(0, null, null, null, false, false, 63, null);
        }

        /**
         * The same instance is equal to itself. Otherwise the object is equal only to another
         * ContentDownloadSaveData with the same id, quality, both URLs and both flags.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof ContentDownloadSaveData) {
                    ContentDownloadSaveData contentDownloadSaveData = (ContentDownloadSaveData) obj;
                    if (this.contentId == contentDownloadSaveData.contentId ? (Intrinsics.areEqual(this.quality, contentDownloadSaveData.quality) && Intrinsics.areEqual(this.contentDownloadUrl, contentDownloadSaveData.contentDownloadUrl) && Intrinsics.areEqual(this.drmLicenseUrl, contentDownloadSaveData.drmLicenseUrl) && this.subscribed == contentDownloadSaveData.subscribed && this.drmLicenseLoaded == contentDownloadSaveData.drmLicenseLoaded) : false) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the long id into an int by XOR of its high and low halves, then mixes in each
            // further field with factor 31. It covers the same six fields that equals compares, so
            // equal objects hash alike. Example: id 5 folds to 5 before mixing.
            long j = this.contentId;
            int i = (((int) (j ^ (j >>> 32))) * 31) + (this.quality != null ? this.quality.hashCode() : 0);
            i = (i * 31)
                    + (this.contentDownloadUrl != null ? this.contentDownloadUrl.hashCode() : 0);
            i = (i * 31)
                    + (this.drmLicenseUrl != null ? this.drmLicenseUrl.hashCode() : 0);
            i = (i * 31)
                    + (this.subscribed ? 1 : 0);
            i = (i * 31)
                    + (this.drmLicenseLoaded ? 1 : 0);
            return i;
        }

        @Override
        public String toString() {
            // Prints all six fields in declaration order, including both URLs.
            StringBuilder stringBuilder = new StringBuilder("ContentDownloadSaveData(contentId=").append(this.contentId)
                    .append(", quality=").append(this.quality).append(", contentDownloadUrl=")
                    .append(this.contentDownloadUrl).append(", drmLicenseUrl=").append(this.drmLicenseUrl)
                    .append(", subscribed=").append(this.subscribed).append(", drmLicenseLoaded=")
                    .append(this.drmLicenseLoaded).append(")");
            return stringBuilder.toString();
        }
    }
}
