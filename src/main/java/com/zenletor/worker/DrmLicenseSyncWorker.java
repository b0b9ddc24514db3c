/*
 * Renews DRM licenses for downloaded content in the background. doWork gets its dependencies from
 * the app component and checks that the user is logged in and has an active subscription. It then
 * takes up to five downloads whose license info says renewal is needed. For each one it fetches
 * the DASH download URL and hands it to DashUrlRenewalConsumer, which requests a new license. Rx
 * work runs on the trampoline scheduler, and the helpers wait by checking shared Ref flags once a
 * second. Companion schedules the job every four hours on a connected network with battery not
 * low.
 */
package com.zenletor.worker;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

import com.zenletor.IrokoApplication;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.UserSession;
import com.zenletor.di.AppComponent;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Ref;

public final class DrmLicenseSyncWorker extends Worker {
    public static final Companion Companion = new Companion();

    /**
     * @param context the application {@link Context}
     * @param workerParameters {@link WorkerParameters} to setup the internal state of
     *                                        this worker
     */
    public DrmLicenseSyncWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public Result doWork() {
        Result result;

        AppLog.debug("DrmLicenseSyncWorker started");
        try {

            IrokoApplication application = IrokoApplication.Companion.getAppInstance();

            AppComponent appComponent = application.getAppComponent();

            DrmManager drmManager = appComponent.drmManager();
            ContentDownloadManager contentDownloadManager =
                    appComponent.contentDownloadManager();

            MainApi mainApi = appComponent.accountService();
            UserSession userSession = appComponent.userState();

            UserSubscriptionCache subscriptionCache = appComponent.localeProvider();
            // Trampoline runs Rx work on the thread that subscribes, which here is the worker's
            // own background thread.
            Scheduler scheduler = Schedulers.trampoline();

            if (checkSubscription(userSession, scheduler, subscriptionCache)) {
                AppLog.debug("DrmLicenseSyncWorker user subscription is active");

                // Keeps downloads that need renewal, caps them at 5 in getAllDownloads order, then
                // maps them to ids. For example, if 12 downloads need renewal, only the first 5
                // are handled in this run.
                List<Long> assetIdList = SequencesKt.toList(
                        SequencesKt.map(SequencesKt.take(
                                SequencesKt.filter(CollectionsKt.asSequence(contentDownloadManager.getAllDownloads()), NeedsRenewalFilter.INSTANCE), 5),
                                ContentIdMapper.INSTANCE));
                AppLog.debug("DrmLicenseSyncWorker renewal assetIdList size " + assetIdList.size());

                // When the list is empty, no URL or license requests are made.
                if (!assetIdList.isEmpty()) {
                    renewLicenses(drmManager, mainApi, scheduler, assetIdList);
                }
            }

            AppLog.debug("DrmLicenseSyncWorker completed successfully");

            // Success is also returned when the user is logged out, the subscription is inactive,
            // or a single renewal fails, because those cases are logged elsewhere and do not throw
            // here.
            result = Result.success();

        } catch (Exception e) {
            AppLog.debug("DrmLicenseSyncWorker error " + e);
            // Exceptions lead to a retry; only the exception's string form is logged, through
            // debug.
            result = Result.retry();
        }

        return result;
    }

    private final boolean checkSubscription(UserSession userSession, Scheduler scheduler, UserSubscriptionCache subscriptionCache) {
        Ref.BooleanRef active = new Ref.BooleanRef();
        // A logged-out user gives false at once, and no subscription lookup is made.
        active.element = userSession.isLoggedIn();

        if (active.element) {
            Ref.BooleanRef waiting = new Ref.BooleanRef();
            waiting.element = true;
            // SubscriptionConsumer copies the subscription's active flag and
            // SubscriptionErrorHandler sets false. Both then clear waiting, which ends the loop
            // below.
            subscriptionCache.getSubscription().subscribeOn(scheduler).observeOn(scheduler).subscribe(new SubscriptionConsumer(active, waiting), new SubscriptionErrorHandler(active, waiting));

            while (waiting.element) {
                AppLog.debug("DrmLicenseSyncWorker waiting for 1 second checking user subscription");

                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (Exception e) {
                    AppLog.warn(e);
                }
            }
        }
        return active.element;
    }

    private final void renewLicenses(DrmManager drmManager, MainApi mainApi, Scheduler scheduler, List<Long> assetIdList) {
        String dashContentQuality = ContentDownloadQuality.DASH.getValueString();
        // One LongRef is reused for every id, and its value is overwritten at the start of each
        // loop pass.
        Ref.LongRef contentId = new Ref.LongRef();

        for (int i = 0; i < assetIdList.size(); i++) {
            contentId.element = ((Number) assetIdList.get(i)).longValue();
            // The steps are: request the DASH download URL, unwrap it with UrlExtractor, then
            // renew the license in DashUrlRenewalConsumer. Errors from the URL request go to
            // ErrorLogger, so a failing id is logged and the loop moves on.
            mainApi.getContentDownloadUrl(contentId.element, dashContentQuality).subscribeOn(scheduler).observeOn(scheduler).map(UrlExtractor.INSTANCE).subscribe(new DashUrlRenewalConsumer(drmManager, contentId), ErrorLogger.INSTANCE);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final void schedulePeriodic() {
            enqueue(ScheduleType.PERIODIC);
        }

        private final void enqueue(ScheduleType scheduleType) {
            Data data = new Data.Builder().build();
            Constraints constraints = new Constraints.Builder().setRequiresBatteryNotLow(true).setRequiredNetworkType(NetworkType.CONNECTED).build();

            WorkRequest workRequest;
            String tag;

            switch (scheduleType) {
                case SINGLE:
                    workRequest = new OneTimeWorkRequest.Builder(DrmLicenseSyncWorker.class)
                            .setConstraints(constraints).addTag("com.zenletor.drm.worker.single.tag")
                            .setInputData(data).build();
                    tag = "com.zenletor.drm.worker.single.tag";
                    break;
                case PERIODIC:
                    // The repeat interval is 4 hours.
                    workRequest = new PeriodicWorkRequest.Builder(DrmLicenseSyncWorker.class, 4L,
                            TimeUnit.HOURS).setConstraints(constraints).addTag("com.zenletor.drm.worker.periodic.tag").setInputData(data).build();
                    tag = "com.zenletor.drm.worker.periodic.tag";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            try {
                WorkManager workManager = WorkManager.getInstance();
                if (workManager != null) {
                    // Cancelling by tag first means a new call replaces earlier work with this
                    // tag.
                    workManager.cancelAllWorkByTag(tag);
                }
                if (workManager != null) {
                    workManager.enqueue(workRequest);
                }
            } catch (Exception e) {
                AppLog.error(e);
            }
        }

        enum ScheduleType {
            PERIODIC,
            SINGLE
        }
    }
}
