package com.zenletor.worker;

import static org.junit.Assert.assertEquals;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.zenletor.IrokoApplication;
import com.zenletor.downloader.DownloadGraph;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each worker run by WorkManager in the started app, as its schedule runs it once its constraints
 * are met; nobody is signed in and nothing is downloading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IrokoApplication.class)
public class WorkersTest {

    /**
     * WorkManager keeps its instance in a static and hands back the first one made, for an earlier
     * test's Application (where it may not schedule at all): this Application gets its own.
     */
    @Before
    public void workManagerOfThisApplication() {
        Configuration configuration = ((IrokoApplication) RuntimeEnvironment.getApplication()).getWorkManagerConfiguration();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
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
}
