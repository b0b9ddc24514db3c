package com.zenletor.worker;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zenletor.AppWithServer;
import com.zenletor.IrokoApplication;
import com.zenletor.downloader.DownloadGraph;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each worker run by WorkManager in the started app, as its schedule runs it once its constraints
 * are met: nobody signed in and nothing downloading, then the licence worker for a subscriber.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IrokoApplication.class)
public class WorkersTest extends AppWithServer {

    @Before
    public void workManagerOfThisApplication() {
        DownloadGraph.workManagerOfThisApplication();
    }

    private static WorkInfo run(Class<? extends ListenableWorker> worker) throws Exception {
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).build();
        workManager.enqueue(request);
        // finished, or back in the queue for a retry
        DownloadGraph.await(() -> {
            WorkInfo info = workManager.getWorkInfoById(request.getId()).get();
            return info.getState().isFinished()
                    || info.getState() == WorkInfo.State.ENQUEUED && info.getRunAttemptCount() > 0;
        });
        return workManager.getWorkInfoById(request.getId()).get();
    }

    @Test
    public void theSyncWorkerStartsTheContentSync() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, run(ContentSyncWorker.class).getState());
    }

    @Test
    public void theLicenceWorkerRenewsNothingWithoutASignedInUser() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, run(DrmLicenseSyncWorker.class).getState());
    }

    @Test
    public void theDownloadsWorkerEndsWhenNoDownloadIsActive() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, run(ContentDownloadsBackgroundWorker.class).getState());
    }

    /** A package imported from the device's storage has no licence yet: it needs renewal. */
    @Test
    public void theLicenceWorkerAsksTheLicenceServerToRenewASubscribersDownloadAndEnds() throws Exception {
        IrokoApplication app = signIn("ada@example.com", "lagos-2019");
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/wedding.iroko");
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(server.url() + "/media/1001/download_regular").openStream()) {
            Files.copy(in, file.toPath());
        }
        app.getAppComponent().downloadPolicy().startScan();
        // Room wants its reads off the main thread
        ExecutorService database = Executors.newSingleThreadExecutor();
        DownloadGraph.await(() -> database.submit(() -> app.getAppComponent().contentDownloadManager().getAllDownloads()).get().size() == 1);
        database.shutdown();

        assertEquals(WorkInfo.State.SUCCEEDED, run(DrmLicenseSyncWorker.class).getState());
        assertEquals(1, server.licenceRequests());
    }
}
