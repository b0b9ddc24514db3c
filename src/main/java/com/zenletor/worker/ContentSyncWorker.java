/*
 * Starts content sync through a Toggleable taken from the app component, which works as the sync
 * switch. When the switch is off, doWork sets it to the "force_sync_extra" input flag and reports
 * success. When the switch is already on, doWork asks WorkManager to retry. Companion builds
 * either a one-time request or a 60-minute periodic request that carries the flag and needs a
 * connected network and battery not low. It cancels earlier work with the matching tag and then
 * enqueues the new request. The $default helpers supply false for forceSync when bit 0 of the mask
 * is set.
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

import com.zenletor.IrokoApplication;
import com.zenletor.core.Toggleable;
import com.zenletor.core.logging.AppLog;
import com.zenletor.di.AppComponent;

import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;

public final class ContentSyncWorker extends Worker {
    public static final Companion Companion = new Companion();

    /**
     * @param context the application {@link Context}
     * @param workerParameters {@link WorkerParameters} to setup the internal state of
     *                                        this worker
     */
    public ContentSyncWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public Result doWork() {
        Result result;

        try {
            AppLog.debug("ContentSyncWorker started running");

            IrokoApplication application = IrokoApplication.Companion.getAppInstance();

            AppComponent appComponent = application.getAppComponent();

            Toggleable syncHandler = appComponent.syncHandler();

            // The switch is set to the input flag, which is false when the key is missing. With
            // forceSync false it stays off, but the run still reports success.
            if (!syncHandler.isEnabled()) {
                syncHandler.setEnabled(getInputData().getBoolean("force_sync_extra", false));

                AppLog.debug("ContentSyncWorker completed successfully");
                result = Result.success();
            } else {
                AppLog.debug("ContentSyncWorker task already running. Will retry again");
                // An enabled switch counts as a sync already running, so the job is retried later
                // instead of starting a second sync.
                result = Result.retry();
            }
        } catch (Exception e) {
            AppLog.error(e);

            StringBuilder sb = new StringBuilder();

            sb.append("ContentSyncWorker encountered an error: ");
            String message = e.getMessage();

            if (message == null) {
                message = "";
            }

            sb.append(message);
            AppLog.debug(sb.toString());

            // Any exception, including a failure to get the app instance or component, also leads
            // to a retry.
            result = Result.retry();
        }

        return result;
    }

    public static final class Companion {
        /**
         * Schedules a unique content sync worker call to run as periodic work request.
         *
         * @param forceSync if true force content sync
         */
        public final void schedulePeriodic(boolean forceSync) {
            enqueue(forceSync, ScheduleType.PERIODIC);
        }

        /**
         * Schedules a unique content sync worker call to run one time work request
         *
         * @param forceSync if true force content sync
         */
        public final void scheduleSingle(boolean forceSync) {
            enqueue(forceSync, ScheduleType.SINGLE);
        }

        private final void enqueue(boolean forceSync, ScheduleType scheduleType) {
            // This key must match the one read in doWork, or the flag falls back to false.
            Data data = new Data.Builder().putBoolean("force_sync_extra",
                    forceSync).build();
            Constraints constraints = new Constraints.Builder().setRequiresBatteryNotLow(true).setRequiredNetworkType(NetworkType.CONNECTED).build();

            WorkRequest workRequest;
            String tag;

            switch (scheduleType) {
                case SINGLE:
                    workRequest =  new OneTimeWorkRequest.Builder(ContentSyncWorker.class).setConstraints(constraints).addTag("com.zenletor.content.sync.worker.single.tag").setInputData(data).build();
                    tag = "com.zenletor.content.sync.worker.single.tag";
                    break;
                case PERIODIC:
                    // Periodic sync runs at most once per 60-minute interval, and only while the
                    // constraints above are met.
                    workRequest = new PeriodicWorkRequest.Builder(ContentSyncWorker.class, 60L, TimeUnit.MINUTES).setConstraints(constraints).addTag("com.zenletor.content.sync.worker.periodic.tag").setInputData(data).build();
                    tag = "com.zenletor.content.sync.worker.periodic.tag";
                    break;
                default:
                    // Cannot be reached with the two enum values; it keeps the switch exhaustive.
                    throw new NoWhenBranchMatchedException();
            }

            try {
                WorkManager workManager = WorkManager.getInstance();
                if (workManager != null) {
                    // Single and periodic requests use different tags, so scheduling one kind does
                    // not cancel the other.
                    workManager.cancelAllWorkByTag(
                            tag);
                }
                if (workManager != null) {
                    workManager.enqueue(workRequest);
                }
            } catch (Exception e) {
                // Scheduling failures are logged only, and the caller receives no error.
                AppLog.error(e);
            }
        }

        private Companion() {
        }

        public static void schedulePeriodic$default(ContentSyncWorker.Companion companion, boolean forceSync, int mask, Object marker) {
            // Bit 0 of the mask marks an omitted forceSync; for example, mask 1 makes forceSync
            // false whatever value was passed. The marker argument is ignored.
            if ((mask & 1) != 0) {
                forceSync = false;
            }
            companion.schedulePeriodic(forceSync);
        }

        public static void scheduleSingle$default(ContentSyncWorker.Companion companion, boolean forceSync, int mask, Object marker) {
            // Same default rule as above: bit 0 set means forceSync is false.
            if ((mask & 1) != 0) {
                forceSync = false;
            }
            companion.scheduleSingle(forceSync);
        }

        enum ScheduleType {
            PERIODIC,
            SINGLE
        }
    }
}
