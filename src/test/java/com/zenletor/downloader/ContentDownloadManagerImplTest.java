package com.zenletor.downloader;

import static com.zenletor.downloader.DownloadGraph.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.ContentDownloadError;
import com.zenletor.entity.download.ContentDownloadRequest;
import com.zenletor.entity.download.Status;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.event.ContentDownloadCompletedEvent;
import com.zenletor.logic.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Downloads through the manager as the app graph joins it: the delegate's checks against the server
 * stand-in, the licence through the player SDK's loader (the licence server refuses), the files
 * from the server's media host, the rows in the Room database.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDownloadManagerImplTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private static final long FREE_MOVIE = 1002;      // the config's free movie; its DASH stream has no DRM
    private static final long PROTECTED_FILM = 1001;  // its DASH stream is Widevine-protected

    private DownloadGraph graph;
    private ContentDownloadManagerImpl manager;

    @Before
    public void setUp() {
        graph = new DownloadGraph(api);
        graph.syncCatalogue();
        manager = graph.manager;
    }

    @After
    public void tearDown() {
        api.server.releaseMedia();
    }

    private Status status(long contentId) throws Exception {
        ContentDownload download = graph.row(contentId);
        return download == null ? null : download.getDownloadStats().getStatus();
    }

    /** Asks for a download; returns what the callbacks gave: the download or the error. */
    private Object request(long contentId) throws Exception {
        List<Object> result = new ArrayList<>();
        manager.enqueueDownload(new ContentDownloadRequest(contentId, ContentDownloadQuality.REGULAR), result::add, result::add);
        await(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void freeTitleIsDownloadedIntoTheDatabaseWithoutASubscription() throws Exception {
        api.signIn("bisi@example.com", "ibadan-2020");
        List<EventBus.BaseEvent> events = new ArrayList<>();
        Disposable observer = EventBus.instance.observe().subscribe(events::add);

        Object answer = request(FREE_MOVIE);
        assertTrue(String.valueOf(answer), answer instanceof ContentDownload);
        ContentDownload queued = (ContentDownload) answer;
        assertEquals(Status.QUEUED, queued.getDownloadStats().getStatus());
        assertTrue(queued.getDownloadStats().getUrl().endsWith("/media/1002/download_regular"));
        // a film belongs to no series
        assertEquals(-1, queued.getContentStats().getSeriesId());
        await(() -> status(FREE_MOVIE) == Status.COMPLETED);
        observer.dispose();

        ContentDownload done = graph.row(FREE_MOVIE);
        File file = new File(done.getFileStats().getFilePath());
        assertEquals("Le Marché_download_regular.iroko", file.getName());
        assertEquals(file.length(), done.getFileStats().getSize());
        try (ZipFile zip = new ZipFile(file)) {
            assertTrue(zip.getEntry("meta.json") != null);
        }
        assertEquals(100, done.getDownloadStats().getProgress());
        assertEquals(ContentDownloadQuality.REGULAR, done.getMetaStats().getQuality());
        // the stream has no keys: its licence was loaded and holds no expiry
        assertFalse(done.getDrmLicenseInfo().getNeedsRenewal());
        await(() -> graph.notified.contains(FREE_MOVIE));
        boolean completed = false;
        for (EventBus.BaseEvent event : events) {
            completed |= event instanceof ContentDownloadCompletedEvent;
        }
        assertTrue(completed);
    }

    @Test
    @Config(shadows = DeviceWithCard.class)
    public void fullStorageSwitchesToTheCardOrRefusesTheDownload() throws Exception {
        api.signIn("bisi@example.com", "ibadan-2020");
        DeviceWithCard.card = new File(api.application.getCacheDir(), "1A2B-3C4D");
        File device = api.application.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File card = api.application.getExternalFilesDirs(Environment.DIRECTORY_MOVIES)[1];
        ShadowEnvironment.setExternalStorageState(device, Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(device, 1_000, 0, 0);
        ShadowStatFs.registerStats(card, 1_000, 0, 0);
        assertEquals(ContentDownloadError.NO_STORAGE_SPACE, request(FREE_MOVIE));

        ShadowStatFs.registerStats(card, 1_000_000, 1_000_000, 1_000_000);
        ContentDownload queued = (ContentDownload) request(FREE_MOVIE);
        assertEquals(card, new File(queued.getFileStats().getFilePath()).getParentFile());
        // later downloads go to the card too
        assertEquals(card.getPath(), manager.getDownloadPath());
    }

    @Test
    public void aSecondQuickRequestForTheSameTitleIsRefused() throws Exception {
        api.signIn("bisi@example.com", "ibadan-2020");
        List<Object> answers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            manager.enqueueDownload(new ContentDownloadRequest(FREE_MOVIE, ContentDownloadQuality.REGULAR), answers::add, answers::add);
        }
        await(() -> answers.size() == 2);
        assertTrue(String.valueOf(answers), answers.contains(ContentDownloadError.CONTENT_DOWNLOAD_ALREADY_EXIST));
        assertEquals(1, graph.rows().size());
    }

    @Test
    public void downloadIsRefusedWithoutASubscription() throws Exception {
        api.signIn("bisi@example.com", "ibadan-2020");

        assertEquals(ContentDownloadError.INACTIVE_SUBSCRIPTION, request(PROTECTED_FILM));
        assertTrue(graph.rows().isEmpty());
    }

    @Test
    public void protectedTitleFailsWhenTheLicenceServerRefuses() throws Exception {
        api.signIn("ada@example.com", "lagos-2019");

        assertEquals(ContentDownloadError.DRM_LICENSE_LOAD_FAILED, request(PROTECTED_FILM));
        assertTrue(graph.rows().isEmpty());
        assertNull(graph.drm.getLicenseInfo(PROTECTED_FILM));
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() throws Exception {
        api.signIn("bisi@example.com", "ibadan-2020");
        api.server.holdMedia();
        ContentDownload queued = (ContentDownload) request(FREE_MOVIE);
        await(() -> status(FREE_MOVIE) == Status.DOWNLOADING);

        List<ContentDownload> paused = new ArrayList<>();
        manager.pause(queued.getId(), paused::add, null);
        await(() -> !paused.isEmpty());
        assertEquals(Status.PAUSED, paused.get(0).getDownloadStats().getStatus());
        long part = new File(queued.getFileStats().getFilePath()).length();
        assertTrue(part > 0);

        api.server.releaseMedia();
        List<ContentDownload> resumed = new ArrayList<>();
        manager.resume(queued.getId(), resumed::add, null);
        await(() -> status(FREE_MOVIE) == Status.COMPLETED);
        File file = new File(graph.row(FREE_MOVIE).getFileStats().getFilePath());
        assertTrue(file.length() > part);
        try (ZipFile zip = new ZipFile(file)) {
            assertEquals(5, zip.size());
        }
    }

    @Test
    public void deletedDownloadLeavesNoRowFileOrLicence() throws Exception {
        api.signIn("bisi@example.com", "ibadan-2020");
        ContentDownload queued = (ContentDownload) request(FREE_MOVIE);
        await(() -> status(FREE_MOVIE) == Status.COMPLETED);
        File file = new File(queued.getFileStats().getFilePath());
        assertTrue(file.exists());
        assertTrue(graph.drm.getLicenseInfo(FREE_MOVIE) != null);

        List<ContentDownload> deleted = new ArrayList<>();
        manager.delete(queued.getId(), deleted::add, null);
        await(() -> !deleted.isEmpty());

        assertEquals(Status.DELETED, deleted.get(0).getDownloadStats().getStatus());
        assertTrue(graph.rows().isEmpty());
        assertFalse(file.exists());
        assertNull(graph.drm.getLicenseInfo(FREE_MOVIE));
    }
}
