package com.zenletor.downloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.branovex.android.PlayerSDK;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.DownloadNotifier;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.db.Content;
import com.zenletor.db.ContentMapper;
import com.zenletor.drm.DeviceWhitelistCheck;
import com.zenletor.drm.DrmManagerImpl;
import com.zenletor.drm.LicenseFetcher;
import com.zenletor.entity.content.TContent;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.logic.ConfigRepository;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.UserRepository;
import com.zenletor.logic.UserRepositoryFactory;
import com.zenletor.logic.connectivity.LocationProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.download.DownloadManagerDelegate;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.logic.presenters.ContentHandlerFactory;
import com.zenletor.logic.support.ImageUrlBuilder;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowStatFs;

/**
 * Test fixture: the download part of the app graph over the server stand-in, joined as
 * AppComponentImpl joins it (contents, session, subscription, config, DRM manager with its licence
 * fetcher, the delegate and the manager).
 */
public final class DownloadGraph {

    /** The push service is not in the build yet; the manager asks it for the "download ready" notice. */
    public final List<Long> notified = new ArrayList<>();
    public final AnalyticsTracker analytics;
    public final RealmProvider realm;
    public final ContentHandler contents;
    public final UserRepository session;
    public final UserSubscriptionCache subscriptions;
    public final ConfigRepository config;
    public final DrmManagerImpl drm;
    public final ContentDownloadManagerImpl manager;
    private final ApiStandIn api;
    private final ExecutorService database = Executors.newSingleThreadExecutor();

    public final PushNotificationManager notifier = new PushNotificationManager() {
        @Override public void showDownloadNotification(long contentId) { notified.add(contentId); }
        @Override public void setListener(DownloadNotifier listener) { }
        @Override public void registerForPushNotifications() { }
        @Override public void unregisterForPushNotifications() { }
        @Override public void cancelAll() { }
        @Override public void setUserId(long userId) { }
    };

    public DownloadGraph(ApiStandIn api) {
        this.api = api;
        Scheduler io = Schedulers.io();
        Realm.init(api.application);
        PlayerSDK.init(api.application);
        realm = new RealmProvider(api.application, api.preferences);
        realm.clearDatabase();
        contents = ContentHandlerFactory.create(() -> realm, () -> api.application,
                () -> new ImageUrlBuilder(api.application)).get();
        // room on the device for the packages (4 KB blocks)
        ShadowStatFs.registerStats(api.application.getExternalFilesDir(Environment.DIRECTORY_MOVIES), 1_000_000, 1_000_000, 1_000_000);
        ShadowStatFs.registerStats(api.application.getFilesDir(), 1_000_000, 1_000_000, 1_000_000);

        analytics = new AnalyticsTracker(api.application);
        LocationProvider location = new LocationProvider(api.application, api.mainApi, io, io, api.preferences);
        subscriptions = new UserSubscriptionCache(api.mainApi, io, io, api.application, api.preferences);
        CountryManager countries = new CountryManager(api.application, location, api.gson);
        session = UserRepositoryFactory.create(() -> api.application, () -> api.preferences, () -> api.tokenStore,
                () -> subscriptions, () -> notifier, () -> countries, () -> new ShortcutHelper(api.application),
                () -> api.profileApi, () -> io, () -> io, () -> analytics).get();
        config = new ConfigRepository(api.preferences, api.mainApi, location, Schedulers.trampoline());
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

    /** Stores the server's catalogue, as the content sync does. */
    public void syncCatalogue() {
        List<Content> catalogue = new ArrayList<>();
        for (TContent item : api.deltaApi.getDelta(0, 0L, 50, 0, false, 1, "English").blockingFirst().data) {
            catalogue.add(ContentMapper.toContent(item));
        }
        contents.saveNewContents(catalogue);
    }

    /** The rows, read off the main thread as Room wants. */
    public List<ContentDownload> rows() throws Exception {
        return database.submit(manager::getAllDownloads).get();
    }

    public ContentDownload row(long contentId) throws Exception {
        for (ContentDownload download : rows()) {
            if (download.getContentId() == contentId) {
                return download;
            }
        }
        return null;
    }

    /**
     * WorkManager keeps its instance and its device-state trackers in statics, made for the first
     * Application of the test run; the work of this test's Application runs on ones of its own.
     * The one it replaces may still end a worker (this Application's schedule cancels it): its
     * scheduler, whose trackers listen in an earlier test's instrumentation, no longer hears of it.
     */
    public static void workManagerOfThisApplication() {
        androidx.work.impl.WorkManagerImpl earlier = androidx.work.impl.WorkManagerImpl.getInstance();
        for (androidx.work.impl.Scheduler scheduler : earlier == null ? java.util.List.<androidx.work.impl.Scheduler>of() : earlier.getSchedulers()) {
            if (scheduler instanceof androidx.work.impl.ExecutionListener) {
                earlier.getProcessor().removeExecutionListener((androidx.work.impl.ExecutionListener) scheduler);
            }
        }
        androidx.work.impl.constraints.trackers.Trackers.setInstance(null);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        androidx.work.Configuration configuration = ((androidx.work.Configuration.Provider) app).getWorkManagerConfiguration();
        androidx.work.impl.WorkManagerImpl.setDelegate(new androidx.work.impl.WorkManagerImpl(app, configuration,
                new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    public static void await(Condition condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.holds());
    }
}
