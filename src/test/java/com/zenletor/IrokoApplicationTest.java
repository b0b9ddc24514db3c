package com.zenletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.branovex.android.PlayerSDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app starts as the manifest will start it: its graph, the player SDK and the background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IrokoApplication.class)
public class IrokoApplicationTest {

    @Test
    public void startBuildsTheGraphInitialisesThePlayerSdkAndSchedulesTheThreeWorkers() throws Exception {
        IrokoApplication app = (IrokoApplication) RuntimeEnvironment.getApplication();

        assertSame(app, IrokoApplication.Companion.getAppInstance());
        assertNotNull(app.getAppComponent().contentDownloadManager());
        assertNotNull(app.getFeatureComponent());
        assertSame(app.getAppComponent().notificationManager(), app.notificationManager);
        assertNotNull(PlayerSDK.getContext());

        // Each start replaces what an earlier one scheduled: one pending request per worker.
        WorkManager workManager = WorkManager.getInstance(app);
        for (String tag : new String[] {"com.zenletor.content.sync.worker.periodic.tag",
                "com.zenletor.drm.worker.periodic.tag",
                "com.zenletor.download.contentdownloads.worker.periodic.tag"}) {
            List<WorkInfo> work = workManager.getWorkInfosByTag(tag).get();
            int enqueued = 0;
            for (WorkInfo info : work) {
                if (info.getState() == WorkInfo.State.ENQUEUED) {
                    enqueued++;
                }
            }
            assertEquals(tag, 1, enqueued);
        }
    }
}
