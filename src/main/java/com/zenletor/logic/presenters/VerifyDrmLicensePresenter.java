/*
 * Renews DRM licenses for the current content and up to five other downloads flagged for renewal,
 * while driving a progress display. onPlaybackReady first checks the cached subscription; an
 * active one leads to fetching the downloads, building the id list and, when online, starting one
 * verification per id. Each verification fetches a DASH URL and then asks DrmManager for a
 * license. Success or failure bumps completedCount or failedCount and calls updateProgressView,
 * which chooses the final view once every id is counted. Running requests live in
 * downloadDisposables, so cancelAllDownloads and onActivityDestroyed can stop them together.
 */
package com.zenletor.logic.presenters;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.screens.PlaybackPresenter;
import com.zenletor.core.ui.screens.PlaybackView;
import com.zenletor.drm.DrmManager;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.downloader.DownloadCallback;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Verifies the DRM license of the current content and of downloaded contents
 * whose license needs renewal, reporting the progress to the view.
 */
public final class VerifyDrmLicensePresenter extends BasePresenter<PlaybackView> implements PlaybackPresenter {

    @NotNull private final DrmManager drmManager;
    @NotNull private final ContentDownloadManager downloadManager;
    @NotNull private final UserSubscriptionCache subscriptionInfoProvider;
    @NotNull private final AnalyticsTracker analyticsManager;
    @NotNull private final Scheduler ioScheduler;
    @NotNull private final Scheduler uiScheduler;
    @NotNull private final MainApi mobileService;

    /**
     * Moves DrmManager callbacks onto the main looper before they change the counters, the
     * disposable map or the view.
     */
    @NotNull private final Handler mainHandler;
    /**
     * The key -1 holds the subscription check; every other key is a content id under verification.
     * A put with an existing key replaces the entry without disposing the old one.
     */
    @NotNull private final Map<Long, Disposable> downloadDisposables;

    private Disposable pendingDisposable;
    /**
     * The content being played, read from the bundle in attachView and 0 when there was none. It
     * is always verified first and is excluded from the renewal list.
     */
    private long contentId;
    private boolean hasFailedContent; // should be true if failed to verify current video
    /**
     * completedCount and failedCount count finished verifications of the current run. The run ends
     * when their sum equals totalCount.
     */
    private int failedCount;
    private int completedCount;
    private int totalCount;

    @Inject
    public VerifyDrmLicensePresenter(@NotNull DrmManager drmManager,
                                     @NotNull ContentDownloadManager contentDownloadManager,
                                     @NotNull UserSubscriptionCache subscriptionInfoProvider,
                                     @NotNull AnalyticsTracker analyticsManager,
                                     @NotNull Scheduler ioScheduler,
                                     @NotNull Scheduler uiScheduler,
                                     @NotNull MainApi mobileService) {
        this.drmManager = drmManager;
        this.downloadManager = contentDownloadManager;
        this.subscriptionInfoProvider = subscriptionInfoProvider;
        this.analyticsManager = analyticsManager;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        this.mobileService = mobileService;

        this.mainHandler = new Handler(Looper.getMainLooper());
        this.downloadDisposables = new LinkedHashMap<>();
    }

    @Override
    public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        analyticsManager.trackScreenView("VerifyDrmLicense");
    }

    @Override
    public void attachView(@NotNull PlaybackView adapter, @Nullable Bundle savedState) {
        super.attachView(adapter, savedState);
        // Reads "content_id" from the bundle passed as savedState and falls back to 0 in both the
        // null and the missing-key case.
        contentId = (savedState != null) ? savedState.getLong("content_id", 0L) : 0L;
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        super.onActivityDestroyed(activity);
        if (pendingDisposable != null) pendingDisposable.dispose();
        // Disposes the subscription check and every URL request still tracked in
        // downloadDisposables.
        cancelAllDownloads();
    }

    /**
     * Called at the start of each run, so a second onPlaybackReady does not add to the earlier
     * counts.
     */
    private void resetState() {
        hasFailedContent = false;
        totalCount = 0;
        failedCount = 0;
        completedCount = 0;
    }

    @Override
    public void onPlaybackReady() {

        // Disposes any earlier subscription check and URL requests before a new run starts.
        cancelAllDownloads();

        // Starts the display at 5, the same floor that updateProgressView uses for zero progress.
        if (adapter != null) adapter.showProgress(5);
        // Stored under -1 so that cancelAllDownloads also disposes this check. Only observeOn is
        // applied, so the subscription work runs wherever getSubscription puts it.
        downloadDisposables.put(-1L, subscriptionInfoProvider.getSubscription(false)
                .observeOn(uiScheduler)
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) { onSubscription((UserSubscription)o); }

                    public final void onSubscription(UserSubscription it) {
                        // An active subscription leads to verification. Otherwise, an
                        // indeterminate type or no network hides the offline view, and a
                        // determinate inactive subscription while online calls
                        // initActivityComponent.
                        if (it.isActive) {
                            downloadManager.getDownloads(new DownloadCallback() {
                                @Override
                                public void call(Object o) { onDownloadsFetched((List) o); }

                                public final void onDownloadsFetched(List<? extends ContentDownload> contentDownloads) {
                                    verifyDownloads(contentDownloads);
                                }

                            });
                        } else {
                            if (it.type == UserSubscription.Type.INDETERMINATE || !NetworkInfoProvider.Companion.isConnected()) {
                                cancelAllDownloads();
                                if(adapter != null)
                                    adapter.hideOfflineView();
                            } else {
                                PlaybackView playbackView = VerifyDrmLicensePresenter.this.adapter;
                                cancelAllDownloads();
                                if (playbackView != null) {
                                   playbackView.initActivityComponent();
                                }
                            }
                        }

                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        onSubscriptionError((Throwable) o);
                    }

                    // On a failed check, tracked requests are cancelled in both cases. With no
                    // network the offline view is hidden; with a network, shouldShowOfflineView is
                    // called.
                    public final void onSubscriptionError(Throwable throwable) {
                        AppLog.error(throwable);
                        cancelAllDownloads();
                        if (!NetworkInfoProvider.Companion.isConnected()) {
                            if(adapter != null)
                                adapter.hideOfflineView();
                        } else {
                            PlaybackView playbackView = VerifyDrmLicensePresenter.this.adapter;
                            if (playbackView != null) {
                                playbackView.shouldShowOfflineView();
                            }
                        }
                    }
                }));
    }

    /**
     * Disposes the entry if present, then removes it; for an unknown id only the remove runs, and
     * it does nothing.
     */
    private void removeDisposableById(long id) {
        Disposable disposable = downloadDisposables.get(id);
        if (disposable != null) {
            disposable.dispose();
        }
        downloadDisposables.remove(id);
    }

    /**
     * Disposes every entry, including the -1 subscription check, and then empties the map.
     */
    private void cancelAllDownloads() {
        for (Disposable disposable : downloadDisposables.values()) {
            disposable.dispose();
        }
        downloadDisposables.clear();
    }

    /**
     * For example, downloads with ids 7 (needs renewal), 8 (no renewal) and the current id (needs
     * renewal) yield [7]. The current content is added separately by verifyDownloads.
     */
    private List<Long> getContentIdsToVerify(List<? extends ContentDownload> contentDownloads) {
        // Downloads whose license needs renewal, other than the current content
        final class RenewalFilter extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                return isRenewalNeeded((ContentDownload) o);
            }

            public final boolean isRenewalNeeded(ContentDownload it) {
                return it.getDrmLicenseInfo().getNeedsRenewal() && it.getContentId() != contentId;
            }

            RenewalFilter() {
                super(1);
            }
        }

        // The sequence is lazy and keeps the order of the downloads: the filter runs only until
        // take has found five matches, and the ids are then mapped through ContentIdMapper.
        return SequencesKt.toList(SequencesKt.map(SequencesKt.take(SequencesKt.filter(CollectionsKt.asSequence((Iterable) contentDownloads), (Function1) (new RenewalFilter())), 5), (Function1) ContentIdMapper.INSTANCE));
    }

    /**
     * For example, current id 42 and renewal ids [7, 9] give ids [42, 7, 9]. totalCount becomes 3
     * and the display shows 5 before any request starts.
     */
    private final void verifyDownloads(List<? extends ContentDownload> contentDownloads) {
        final List<Long> ids = (List<Long>) new ArrayList<Long>();
        ids.add(contentId); // add current media
        ids.addAll(getContentIdsToVerify(contentDownloads));
        resetState();
        final VerifyDrmLicensePresenter vm = this;
        // Runs right after resetState, so this sets totalCount to the list size, which is at least
        // 1.
        totalCount += ids.size();
        updateProgressView();
        // Connectivity is checked once, and all ids then start together; their results arrive
        // independently and in any order.
        if (NetworkInfoProvider.Companion.isConnected()) {
            for (long downloadId : ids) {
                vm.verifyContent(downloadId);
            }
        } else {
            // Offline, no verification starts and the counters stay at zero completed out of
            // totalCount. updateProgressView's end state is therefore not reached in this run.
            cancelAllDownloads();
            if(adapter != null)
                adapter.hideOfflineView();
        }
    }

    /**
     * Registers the URL request under the content id and then asks DrmManager for a license with
     * the DASH URL it returns. Each outcome removes the entry, bumps one counter and refreshes the
     * progress.
     */
    private final void verifyContent(long id) {
        final VerifyDrmLicensePresenter vm = this;
        downloadDisposables.put(id, vm.mobileService.getContentDownloadUrl(id, ContentDownloadQuality.DASH.getValueString())
                .subscribeOn(vm.ioScheduler)
                .observeOn(vm.uiScheduler)
                .map((io.reactivex.functions.Function) (DownloadUrlMapper.INSTANCE))
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        onDashUrl((String) o);
                    }

                    public final void onDashUrl(String dashUrl) {
                        // The thread of DrmCallback is not fixed by this code, so both outcomes
                        // are posted to mainHandler.
                        drmManager.requestLicense(id, dashUrl, new DrmManager.DrmCallback() {
                            @Override
                            public void onSuccess() {
                                vm.mainHandler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // The URL request has finished, so its entry is dropped
                                        // from the map before the count changes.
                                        removeDisposableById(id);
                                        completedCount = 1 + completedCount;
                                        updateProgressView();
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                vm.mainHandler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        AppLog.error(throwable);
                                        removeDisposableById(id);
                                        failedCount = 1 + failedCount;
                                        // Only a failure of the current content sets
                                        // hasFailedContent; failures of other downloads only add
                                        // to failedCount.
                                        if (contentId == id) {
                                            hasFailedContent = true;
                                        }

                                        updateProgressView();
                                    }
                                });
                            }
                        });
                    }

                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        onVerifyError((Throwable) o);
                    }

                    // A failed URL fetch counts as a failed verification, just like a license
                    // failure.
                    public final void onVerifyError(Throwable throwable) {
                        AppLog.error(throwable);
                        removeDisposableById(id);
                        failedCount = 1 + failedCount;
                        if (contentId == id) {
                            hasFailedContent = true;
                        }

                        updateProgressView();
                    }
                }));
    }

    /**
     * For example, 1 completed of 3 gives 33.3, truncated to 33, and 2 of 3 gives 66. A result of
     * 0 is shown as 5. When all ids are counted, a failed current content leads to
     * shouldShowOfflineView. Otherwise the display shows 100 and then showOfflineView, even if
     * other downloads failed.
     */
    private final void updateProgressView() {
        double progress = (double) completedCount / totalCount * 100;
        int progressInt = (int) progress;
        int showingProgress = (progressInt == 0) ? 5 : progressInt;

        if(adapter != null)
            adapter.showProgress(showingProgress);

        if ((completedCount + failedCount) == totalCount) {
            if (hasFailedContent && completedCount != totalCount) {
                if(adapter != null) {
                    adapter.shouldShowOfflineView();
                }
            } else {
                if(adapter != null)
                    adapter.showProgress(100);
                if(adapter != null)
                    adapter.showOfflineView();
            }
        }
    }
}
