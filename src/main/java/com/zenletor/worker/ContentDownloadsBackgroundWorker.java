/*
 * Keeps a background job running while content downloads are in progress. Each run records its
 * start time in startNanos, which hasTimedOut reads, so the ten-minute limit counts from the start
 * of that run. doWork asks the download manager once a second whether downloads are still active
 * and returns when none are or the limit is reached. Companion.schedulePeriodic replaces earlier
 * periodic work with this tag by a new 15-minute request that needs an unmetered network, storage
 * not low and battery not low.
 */
package com.zenletor.worker;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenletor.IrokoApplication;
import com.zenletor.core.logging.AppLog;
import com.zenletor.downloader.ContentDownloadManager;

import java.util.concurrent.TimeUnit;

public final class ContentDownloadsBackgroundWorker extends Worker {
    public static final Companion Companion = new Companion();
    /**
     * Comes from System.nanoTime, which only measures elapsed time, so clock changes on the device
     * do not move the deadline.
     */
    private long startNanos;

    /**
     * @param context the application {@link Context}
     * @param workerParameters {@link WorkerParameters} to setup the internal state of
     *                                        this worker
     */
    public ContentDownloadsBackgroundWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public Result doWork() {
        Result result;

        AppLog.debug("ContentDownloadsBackgroundWorker started");

        startNanos = System.nanoTime();

        try {
            ContentDownloadManager contentDownloadManager = IrokoApplication.Companion.getAppInstance().getAppComponent().contentDownloadManager();

            boolean timedOut = false;

            // Waits while downloads are active, for at most ten minutes
            while (!timedOut && contentDownloadManager.hasActiveDownloads()) {
                AppLog.debug("ContentDownloadsBackgroundWorker waiting for 1 second");

                TimeUnit.SECONDS.sleep(1);
                // The deadline is checked after each one-second sleep, so a run can last a little
                // longer than ten minutes before the loop stops.
                timedOut = hasTimedOut();
            }

            AppLog.debug("ContentDownloadsBackgroundWorker complete");
            // Success is returned both when downloads finish and when the time limit stops the
            // wait, so WorkManager cannot tell the two cases apart.
            result = Result.success();
        } catch (Exception e) {
            AppLog.error(e);

            StringBuilder sb = new StringBuilder();

            sb.append("ContentDownloadsBackgroundWorker encountered an error ");
            String message = e.getMessage();

            // A null message becomes an empty string so the log line ends after the prefix.
            if (message == null) {
                message = "";
            }

            sb.append(message);
            AppLog.debug(sb.toString());

            // Any failure, including an InterruptedException from the sleep, asks WorkManager to
            // run the job again later.
            result = Result.retry();
        }

        return result;
    }

    private final boolean hasTimedOut() {
        // Truncates the elapsed nanoseconds to milliseconds; 600000 ms is 10 minutes.
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos) >= 600000L;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void schedulePeriodic() {
            Data data = new Data.Builder().build();
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).setRequiresStorageNotLow(true).setRequiresBatteryNotLow(true).build();
            PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(ContentDownloadsBackgroundWorker.class,
                    15L, TimeUnit.MINUTES).setConstraints(constraints).addTag("com.zenletor.download.contentdownloads.worker.periodic.tag").setInputData(data).build();
            try {
                WorkManager workManager = WorkManager.getInstance();
                if (workManager != null) {
                    // Cancels older work with this tag before enqueuing, so repeated calls replace
                    // the request instead of adding another one.
                    workManager.cancelAllWorkByTag(
                            "com.zenletor.download.contentdownloads.worker.periodic.tag");
                }
                if (workManager != null) {
                    workManager.enqueue(periodicWorkRequest);
                }
            } catch (Exception e) {
                // Errors from getting or using WorkManager are logged and dropped, so the caller
                // is not told that scheduling failed.
                AppLog.error(e);
            }
        }
    }
}
