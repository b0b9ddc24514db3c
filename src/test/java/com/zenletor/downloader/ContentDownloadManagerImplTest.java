package com.zenletor.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.branovex.android.PlayerSDK;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.ui.DownloadNotifier;
import com.zenletor.core.ui.PlayerController2;
import com.zenletor.db.Content;
import com.zenletor.db.ContentMapper;
import com.zenletor.drm.DeviceWhitelistCheck;
import com.zenletor.drm.DrmManagerImpl;
import com.zenletor.drm.LicenseFetcher;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.content.TContent;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.ContentDownloadError;
import com.zenletor.entity.download.ContentDownloadRequest;
import com.zenletor.entity.download.Status;
import com.zenletor.logic.ConfigRepository;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.UserRepository;
import com.zenletor.logic.UserRepositoryFactory;
import com.zenletor.logic.connectivity.LocationProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.download.DownloadManagerDelegate;
import com.zenletor.logic.event.ContentDownloadCompletedEvent;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.logic.presenters.DetailsPresenterFactory;
import com.zenletor.logic.support.ImageUrlBuilder;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    /** The push service is not in the build yet; the manager asks it for the "download ready" notice. */
    private final List<Long> notified = new ArrayList<>();
    private final Scheduler io = Schedulers.io();
    private final ExecutorService database = Executors.newSingleThreadExecutor();
    private DrmManagerImpl drm;
    private ContentDownloadManagerImpl manager;

    @Before
    public void setUp() {
        Realm.init(api.application);
        PlayerSDK.init(api.application);
        RealmProvider realm = new RealmProvider(api.application, api.preferences);
        realm.clearDatabase();
        ContentHandler contents = DetailsPresenterFactory.create(() -> realm, () -> api.application,
                () -> new ImageUrlBuilder(api.application)).get();
        List<Content> catalogue = new ArrayList<>();
        for (TContent item : api.deltaApi.getDelta(0, 0L, 50, 0, false, 1, "English").blockingFirst().data) {
            catalogue.add(ContentMapper.toContent(item));
        }
        contents.saveNewContents(catalogue);
        // room on the device for the packages (4 KB blocks)
        ShadowStatFs.registerStats(api.application.getExternalFilesDir(Environment.DIRECTORY_MOVIES), 1_000_000, 1_000_000, 1_000_000);
        ShadowStatFs.registerStats(api.application.getFilesDir(), 1_000_000, 1_000_000, 1_000_000);

        AnalyticsTracker analytics = new AnalyticsTracker(api.application);
        LocationProvider location = new LocationProvider(api.application, api.mainApi, io, io, api.preferences);
        UserSubscriptionCache subscriptions = new UserSubscriptionCache(api.mainApi, io, io, api.application, api.preferences);
        CountryManager countries = new CountryManager(api.application, location, api.gson);
        UserRepository session = UserRepositoryFactory.create(() -> api.application, () -> api.preferences, () -> api.tokenStore,
                () -> subscriptions, () -> notifier, () -> countries, () -> new ShortcutHelper(api.application),
                () -> api.profileApi, () -> io, () -> io, () -> analytics).get();
        ConfigRepository config = new ConfigRepository(api.preferences, api.mainApi, location, Schedulers.trampoline());
        config.observeConfig().blockingFirst();
        BuildInfo buildInfo = new BuildInfo(true);
        drm = new DrmManagerImpl(api.application, buildInfo,
                new DeviceWhitelistCheck(api.application, Build.MANUFACTURER, Build.MODEL),
                new LicenseFetcher(api.application, session, buildInfo), api.preferences);
        DownloadManagerDelegate delegate = new DownloadManagerDelegate(api.application, contents, io, subscriptions,
                api.mainApi, drm, api.preferences, new StorageHelper(api.application), config, analytics);
        manager = new ContentDownloadManagerImpl(api.application, analytics, session, notifier, delegate,
                api.preferences, realm);
    }

    @After
    public void tearDown() {
        api.server.releaseMedia();
    }

    private final PlayerController2 notifier = new PlayerController2() {
        @Override public void setBufferSize(long contentId) { notified.add(contentId); }
        @Override public void addListener(DownloadNotifier listener) { }
        @Override public void play() { }
        @Override public void pause() { }
        @Override public void release() { }
        @Override public void seekTo(long position) { }
    };

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void await(Condition condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.holds());
    }

    /** The rows, read off the main thread as Room wants. */
    private List<ContentDownload> rows() throws Exception {
        return database.submit(manager::getAllDownloads).get();
    }

    private ContentDownload row(long contentId) throws Exception {
        for (ContentDownload download : rows()) {
            if (download.getContentId() == contentId) {
                return download;
            }
        }
        return null;
    }

    private Status status(long contentId) throws Exception {
        ContentDownload download = row(contentId);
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
        await(() -> status(FREE_MOVIE) == Status.COMPLETED);
        observer.dispose();

        ContentDownload done = row(FREE_MOVIE);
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
        await(() -> notified.contains(FREE_MOVIE));
        boolean completed = false;
        for (EventBus.BaseEvent event : events) {
            completed |= event instanceof ContentDownloadCompletedEvent;
        }
        assertTrue(completed);
    }

    @Test
    public void downloadIsRefusedWithoutASubscription() throws Exception {
        api.signIn("bisi@example.com", "ibadan-2020");

        assertEquals(ContentDownloadError.INACTIVE_SUBSCRIPTION, request(PROTECTED_FILM));
        assertTrue(rows().isEmpty());
    }

    @Test
    public void protectedTitleFailsWhenTheLicenceServerRefuses() throws Exception {
        api.signIn("ada@example.com", "lagos-2019");

        assertEquals(ContentDownloadError.DRM_LICENSE_LOAD_FAILED, request(PROTECTED_FILM));
        assertTrue(rows().isEmpty());
        assertNull(drm.getLicenseInfo(PROTECTED_FILM));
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
        File file = new File(row(FREE_MOVIE).getFileStats().getFilePath());
        assertTrue(file.length() > part);
        try (ZipFile zip = new ZipFile(file)) {
            assertEquals(4, zip.size());
        }
    }

    @Test
    public void deletedDownloadLeavesNoRowFileOrLicence() throws Exception {
        api.signIn("bisi@example.com", "ibadan-2020");
        ContentDownload queued = (ContentDownload) request(FREE_MOVIE);
        await(() -> status(FREE_MOVIE) == Status.COMPLETED);
        File file = new File(queued.getFileStats().getFilePath());
        assertTrue(file.exists());
        assertTrue(drm.getLicenseInfo(FREE_MOVIE) != null);

        List<ContentDownload> deleted = new ArrayList<>();
        manager.delete(queued.getId(), deleted::add, null);
        await(() -> !deleted.isEmpty());

        assertEquals(Status.DELETED, deleted.get(0).getDownloadStats().getStatus());
        assertTrue(rows().isEmpty());
        assertFalse(file.exists());
        assertNull(drm.getLicenseInfo(FREE_MOVIE));
    }
}
