package com.zenletor.downloader;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Request;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.User;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.database.ContentDownloadDatabase;
import com.zenletor.downloader.database.ContentDownloadInfo;
import com.zenletor.downloader.listener.DownloadListener;
import com.zenletor.drm.LicenseLoadedListener;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.ContentDownloadError;
import com.zenletor.entity.download.ContentDownloadRequest;
import com.zenletor.entity.download.ContentStats;
import com.zenletor.entity.download.DownloadStats;
import com.zenletor.entity.download.FileStats;
import com.zenletor.entity.download.MetaStats;
import com.zenletor.entity.download.PlaybackStats;
import com.zenletor.entity.download.Status;
import com.zenletor.entity.drm.DrmLicenseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;
import kotlin.Unit;

/**
 * The download queue: rows in the Room database, files fetched by Fetch, the checks, URLs, licences
 * and storage paths from the ContentDownloader. Database work runs on one thread; callbacks and
 * listeners are called on the main thread. Downloads are addressed by their Fetch request id.
 */
public final class ContentDownloadManagerImpl implements ContentDownloadManager {

    private static final String DATABASE_NAME = "content_downloads.db";

    private final UserSession userSession;
    private final PushNotificationManager notifier;
    private final ContentDownloader contentDownloader;
    private final ContentDownloadDatabase database;
    private final Fetch fetch;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // listener -> whether it was attached to the downloads already present
    private final Map<DownloadListener, Boolean> listeners = new ConcurrentHashMap<>();
    private final List<DownloadCallback<List<ContentDownload>>> observers = new CopyOnWriteArrayList<>();
    private volatile boolean downloadingEnabled = true;
    private volatile boolean wifiOnlyDownload;

    // LicenseFetcher holds its listeners weakly, so this one is kept here.
    private final LicenseLoadedListener licenseListener = new LicenseLoadedListener() {
        @Override
        public void onLicenseLoaded(long contentId) {
            executor.execute(() -> {
                ContentDownloadInfo info = database.getByContentId(contentId);
                DrmLicenseInfo license = contentDownloader.getDrmLicense(contentId);
                if (info != null && license != null) {
                    info.setDrmLicenseInfo(license);
                    save(info);
                }
            });
        }
    };

    public ContentDownloadManagerImpl(Application application,
                                      AnalyticsTracker analyticsTracker,
                                      UserSession userSession,
                                      PushNotificationManager notifier,
                                      ContentDownloader contentDownloader,
                                      SharedPreferences sharedPreferences,
                                      RealmProvider realmProvider) {
        this.userSession = userSession;
        this.notifier = notifier;
        this.contentDownloader = contentDownloader;
        this.database = Room.databaseBuilder(application, ContentDownloadDatabase.class, DATABASE_NAME)
                .addMigrations(ContentDownloadDatabase.companion.getMigrations())
                .build();
        this.fetch = Fetch.Impl.getInstance(new FetchConfiguration.Builder(application).build());
        fetch.addListener(fetchListener);
        User user = userSession.getUser();
        wifiOnlyDownload = user != null && user.isWifiOnlyDownload;
        fetch.setGlobalNetworkType(networkType());
        contentDownloader.addLicenseListener(licenseListener);
        // after a catalogue sync, titles, images and the active flag of the contents are read again
        contentDownloader.setSyncCallback(synced -> {
            executor.execute(this::refreshContentStats);
            return Unit.INSTANCE;
        });
        executor.execute(this::requeueUnfinished);
    }

    // ---- listeners and observers

    @Override
    public void addListener(DownloadListener listener, boolean attachToDownloader) {
        listeners.put(listener, attachToDownloader);
        if (attachToDownloader) {
            executor.execute(() -> {
                List<ContentDownload> downloads = all();
                mainHandler.post(() -> listener.onDownloadsAdded(downloads));
            });
        }
    }

    @Override
    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addDownloadsObserver(DownloadCallback<List<ContentDownload>> onSuccess) {
        observers.add(onSuccess);
        getDownloads(onSuccess);
    }

    @Override
    public void removeDownloadsObserver(DownloadCallback<List<ContentDownload>> onSuccess) {
        observers.remove(onSuccess);
    }

    // ---- enqueueing

    @Override
    public void enqueueDownload(ContentDownloadRequest request,
                                DownloadCallback<ContentDownload> onSuccess,
                                DownloadCallback<ContentDownloadError> onError) {
        executor.execute(() -> {
            if (database.getByContentId(request.getContentId()) != null) {
                reply(onError, ContentDownloadError.CONTENT_DOWNLOAD_ALREADY_EXIST);
                return;
            }
            // the checks, the download URL and the licence; emits (download URL, file path)
            contentDownloader.observeDownloadRequest(request).subscribe(
                    urlAndPath -> executor.execute(() -> {
                        if (database.getByContentId(request.getContentId()) != null) {
                            reply(onError, ContentDownloadError.CONTENT_DOWNLOAD_ALREADY_EXIST);
                            return;
                        }
                        start(request, urlAndPath, onSuccess);
                    }),
                    throwable -> {
                        AppLog.warn(throwable);
                        reply(onError, errorOf(throwable));
                    });
        });
    }

    private void start(ContentDownloadRequest request, Pair<String, String> urlAndPath,
                       DownloadCallback<ContentDownload> onSuccess) {
        long contentId = request.getContentId();
        Request fetchRequest = new Request(urlAndPath.getFirst(), urlAndPath.getSecond());
        int group = contentDownloader.getProgressPercent(contentId);
        fetchRequest.setGroupId(group);
        ContentStats contentStats = contentDownloader.getDownloadStats(request);
        ContentDownloadInfo info = new ContentDownloadInfo();
        info.setId(fetchRequest.getId());
        info.setContentId(contentId);
        info.setContentPartId(contentStats.getContentPartId());
        info.setGroup(group);
        info.setDownloadStats(new DownloadStats(fetchRequest.getUrl(), Status.QUEUED, 0, ContentDownloadError.NONE, -1));
        info.setFileStats(new FileStats(fetchRequest.getFile(), -1));
        info.setContentStats(contentStats);
        info.setMetaStats(new MetaStats(request.getQuality(), contentDownloader.getMediaType(contentId)));
        info.setDrmLicenseInfo(licenseOf(contentId));
        database.insert(info);
        fetch.enqueue(fetchRequest, null, null);
        reply(onSuccess, info);
        changed(info);
    }

    @Override
    public void enqueueDownloads(List<? extends Pair<Long, ? extends File>> requests,
                                 boolean checkCopyRight,
                                 DownloadCallback<List<ContentDownload>> onSuccess,
                                 DownloadCallback<ContentDownloadError> onError) {
        executor.execute(() -> {
            List<ContentDownloadInfo> added = new ArrayList<>();
            for (Pair<Long, ? extends File> request : requests) {
                // with checkCopyRight a content that has a download already keeps it
                if (checkCopyRight && database.getByContentId(request.getFirst()) != null) {
                    continue;
                }
                added.add(completedDownload(request.getFirst(), request.getSecond()));
            }
            if (added.isEmpty()) {
                reply(onError, ContentDownloadError.COMPLETED_DOWNLOAD_NOT_ADDED);
                return;
            }
            database.insertAll(added);
            List<ContentDownload> downloads = new ArrayList<>(added);
            reply(onSuccess, downloads);
            mainHandler.post(() -> {
                for (DownloadListener listener : listeners.keySet()) {
                    listener.onDownloadsAdded(downloads);
                }
            });
            observersChanged();
        });
    }

    @Override
    public void attachDownloadedFile(long contentId, File file,
                                     DownloadCallback<ContentDownload> onSuccess,
                                     DownloadCallback<ContentDownloadError> onError) {
        executor.execute(() -> {
            if (database.getByContentId(contentId) != null) {
                reply(onError, ContentDownloadError.CONTENT_DOWNLOAD_ALREADY_EXIST);
                return;
            }
            ContentDownloadInfo info = completedDownload(contentId, file);
            database.insert(info);
            reply(onSuccess, info);
            changed(info);
        });
    }

    /** A row for a package file already on the device. */
    private ContentDownloadInfo completedDownload(long contentId, File file) {
        String path = file.getAbsolutePath();
        ContentDownloadQuality quality = contentDownloader.parseQuality(contentId, path);
        ContentDownloadRequest request = new ContentDownloadRequest(contentId, quality);
        ContentStats contentStats = contentDownloader.getDownloadStats(request);
        ContentDownloadInfo info = new ContentDownloadInfo();
        info.setId(new Request(file.toURI().toString(), path).getId());
        info.setContentId(contentId);
        info.setContentPartId(contentStats.getContentPartId());
        info.setGroup(contentDownloader.getProgressPercent(contentId));
        info.setDownloadStats(new DownloadStats("", Status.COMPLETED, 100, ContentDownloadError.NONE, 0));
        info.setFileStats(new FileStats(path, file.length()));
        info.setContentStats(contentStats);
        info.setMetaStats(new MetaStats(quality, contentDownloader.getMediaType(contentId)));
        info.setDrmLicenseInfo(licenseOf(contentId));
        return info;
    }

    // ---- queries

    @Override
    public String getDownloadPath() {
        return contentDownloader.getStoragePath();
    }

    @Override
    public boolean setDownloadPath(String path) {
        return contentDownloader.isDownloaded(path);
    }

    @Override
    public void getDownloads(DownloadCallback<List<ContentDownload>> onSuccess) {
        executor.execute(() -> reply(onSuccess, all()));
    }

    @Override
    public void fetchDownloadsForId(int id, DownloadCallback<List<ContentDownload>> onSuccess) {
        executor.execute(() -> reply(onSuccess, new ArrayList<ContentDownload>(database.getByGroup(id))));
    }

    @Override
    public void fetchDownloadsByIds(List<Integer> ids, DownloadCallback<List<ContentDownload>> onSuccess) {
        executor.execute(() -> {
            List<ContentDownload> downloads = new ArrayList<>();
            for (int id : ids) {
                ContentDownloadInfo info = database.getById(id);
                if (info != null) {
                    downloads.add(info);
                }
            }
            reply(onSuccess, downloads);
        });
    }

    @Override
    public void getDownloadById(int id, ContentDownloadCallback<ContentDownload> callback) {
        executor.execute(() -> {
            ContentDownload download = database.getById(id);
            mainHandler.post(() -> callback.call(download));
        });
    }

    @Override
    public void getDownloadByContentId(long id, ContentDownloadCallback<ContentDownload> callback) {
        executor.execute(() -> {
            ContentDownload download = database.getByContentId(id);
            mainHandler.post(() -> callback.call(download));
        });
    }

    @Override
    public List<ContentDownload> getAllDownloads() {
        return all();
    }

    @Override
    public boolean containsDownload(String url) {
        for (ContentDownloadInfo info : database.getAll()) {
            if (info.getDownloadStats().getUrl().equals(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<ContentDownload> getActiveDownloads() {
        List<ContentDownload> active = new ArrayList<>();
        for (ContentDownloadInfo info : database.getAll()) {
            Status status = info.getDownloadStats().getStatus();
            if (status == Status.QUEUED || status == Status.DOWNLOADING) {
                active.add(info);
            }
        }
        return active;
    }

    @Override
    public boolean hasActiveDownloads() {
        return !getActiveDownloads().isEmpty();
    }

    // ---- settings

    @Override
    public void setDownloadingEnabled(boolean enabled) {
        downloadingEnabled = enabled;
        fetch.setGlobalNetworkType(networkType());
    }

    @Override
    public boolean isDownloadingEnabled() {
        return downloadingEnabled;
    }

    @Override
    public void setWifiOnlyDownload(boolean wifiOnlyDownload) {
        this.wifiOnlyDownload = wifiOnlyDownload;
        fetch.setGlobalNetworkType(networkType());
    }

    private NetworkType networkType() {
        return !downloadingEnabled ? NetworkType.GLOBAL_OFF : wifiOnlyDownload ? NetworkType.WIFI_ONLY : NetworkType.ALL;
    }

    // ---- pause, resume, retry, delete

    @Override
    public void pause(int id, DownloadCallback<ContentDownload> onSuccess, DownloadCallback<ContentDownloadError> onError) {
        fetch.pause(id, download -> executor.execute(() -> reply(onSuccess, update(download))),
                error -> reply(onError, ContentDownloadError.FAILED_TO_PAUSE_DOWNLOAD));
    }

    @Override
    public void resume(int id, DownloadCallback<ContentDownload> onSuccess, DownloadCallback<ContentDownloadError> onError) {
        fetch.resume(id, download -> executor.execute(() -> reply(onSuccess, update(download))),
                error -> reply(onError, ContentDownloadError.FAILED_TO_RESUME_DOWNLOAD));
    }

    @Override
    public void retry(int id, DownloadCallback<ContentDownload> onSuccess, DownloadCallback<ContentDownloadError> onError) {
        fetch.retry(id, download -> executor.execute(() -> reply(onSuccess, update(download))),
                error -> reply(onError, ContentDownloadError.FAILED_TO_RETRY_DOWNLOAD));
    }

    @Override
    public void delete(int id, DownloadCallback<ContentDownload> onSuccess, DownloadCallback<ContentDownloadError> onError) {
        executor.execute(() -> {
            ContentDownloadInfo info = database.getById(id);
            if (info == null) {
                reply(onError, ContentDownloadError.CONTENT_DOWNLOAD_DOES_NOT_EXIST);
                return;
            }
            remove(info);
            observersChanged();
            reply(onSuccess, info);
        });
    }

    @Override
    public void removeDownloads(List<Integer> ids, DownloadCallback<List<ContentDownload>> onSuccess) {
        executor.execute(() -> {
            List<ContentDownload> removed = new ArrayList<>();
            for (int id : ids) {
                ContentDownloadInfo info = database.getById(id);
                if (info != null) {
                    remove(info);
                    removed.add(info);
                }
            }
            observersChanged();
            reply(onSuccess, removed);
        });
    }

    @Override
    public void deleteAllDownloads(DownloadCallback<List<ContentDownload>> onSuccess) {
        executor.execute(() -> {
            for (ContentDownloadInfo info : database.getAll()) {
                fetch.remove(info.getId(), null, null);
                contentDownloader.updateStoredUrl(info.getContentId(), info.getFileStats().getFilePath());
            }
            database.deleteAll();
            observersChanged();
            reply(onSuccess, all());
        });
    }

    /** Stops the transfer, deletes the file and the licence, then the row. */
    private void remove(ContentDownloadInfo info) {
        fetch.remove(info.getId(), null, null);
        contentDownloader.updateStoredUrl(info.getContentId(), info.getFileStats().getFilePath());
        database.delete(info);
        DownloadStats stats = info.getDownloadStats();
        info.setDownloadStats(new DownloadStats(stats.getUrl(), Status.DELETED, stats.getProgress(), stats.getError(), -1));
        notifyListeners(info);
    }

    // ---- playback

    @Override
    public void updateDownload(int id, boolean value,
                               DownloadCallback<ContentDownload> onSuccess,
                               DownloadCallback<ContentDownloadError> onError) {
        executor.execute(() -> {
            ContentDownloadInfo info = database.getById(id);
            if (info == null) {
                reply(onError, ContentDownloadError.CONTENT_DOWNLOAD_DOES_NOT_EXIST);
                return;
            }
            info.setPlaybackStats(new PlaybackStats(info.getPlaybackStats().getLastPlaybackPosition(), value));
            save(info);
            reply(onSuccess, info);
        });
    }

    @Override
    public void setLastPlayBackPositionForContentDownload(int contentId, long lastPlayBackPosition,
                                                          DownloadCallback<ContentDownload> onSuccess,
                                                          DownloadCallback<ContentDownloadError> onError) {
        executor.execute(() -> {
            ContentDownloadInfo info = database.getById(contentId);
            if (info == null) {
                reply(onError, ContentDownloadError.CONTENT_DOWNLOAD_DOES_NOT_EXIST);
                return;
            }
            info.setPlaybackStats(new PlaybackStats(lastPlayBackPosition, info.getPlaybackStats().getPlayed()));
            save(info);
            reply(onSuccess, info);
        });
    }

    // ---- Fetch events

    private final FetchListener fetchListener = new FetchListener() {
        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {
            executor.execute(() -> update(download));
        }

        @Override
        public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            executor.execute(() -> {
                ContentDownloadInfo info = database.getById(download.getId());
                if (info != null) {
                    info.setDownloadStats(new DownloadStats(download.getUrl(), Status.DOWNLOADING,
                            Math.max(0, download.getProgress()), ContentDownloadError.NONE, etaInMilliSeconds));
                    save(info);
                }
            });
        }

        @Override
        public void onPaused(Download download) {
            executor.execute(() -> update(download));
        }

        @Override
        public void onCompleted(Download download) {
            executor.execute(() -> update(download));
        }

        @Override
        public void onError(Download download, Error error, Throwable throwable) {
            AppLog.warn(throwable);
            executor.execute(() -> update(download));
        }
    };

    /** Takes the state of a Fetch download into its row; returns the row, or null when gone. */
    private ContentDownloadInfo update(Download download) {
        ContentDownloadInfo info = database.getById(download.getId());
        if (info == null) {
            return null;
        }
        DownloadStats old = info.getDownloadStats();
        Status status = statusOf(download.getStatus());
        if (old.getStatus() == status && status != Status.DOWNLOADING) {
            return info;
        }
        ContentDownloadError error = status == Status.FAILED
                ? ContentDownloadError.getContentDownloadError(download.getError()) : ContentDownloadError.NONE;
        int progress = status == Status.COMPLETED ? 100 : Math.max(old.getProgress(), download.getProgress());
        info.setDownloadStats(new DownloadStats(download.getUrl(), status, progress, error,
                status == Status.COMPLETED ? 0 : old.getEstimatedDownloadTimeInMillis()));
        if (status == Status.COMPLETED) {
            info.setFileStats(new FileStats(download.getFile(), new File(download.getFile()).length()));
        }
        save(info);
        if (status == Status.COMPLETED || status == Status.FAILED) {
            // the completion event, and the notification that the title is ready
            contentDownloader.updateDownloadStatus(info, status == Status.COMPLETED);
            if (status == Status.COMPLETED) {
                notifier.showDownloadNotification(info.getContentId());
            }
        }
        return info;
    }

    private static Status statusOf(com.tonyodev.fetch2.Status status) {
        switch (status) {
            case DOWNLOADING:
                return Status.DOWNLOADING;
            case PAUSED:
                return Status.PAUSED;
            case COMPLETED:
                return Status.COMPLETED;
            case FAILED:
                return Status.FAILED;
            case REMOVED:
                return Status.DELETED;
            default:
                return Status.QUEUED;
        }
    }

    /** The error keys of the ContentDownloader's checks. */
    private static ContentDownloadError errorOf(Throwable throwable) {
        String message = String.valueOf(throwable.getMessage());
        switch (message) {
            case "content_download_no_network_connection":
                return ContentDownloadError.NO_NETWORK;
            case "content_download_no_storage_space":
                return ContentDownloadError.NO_STORAGE_SPACE;
            case "content_download_inactive_subscription":
                return ContentDownloadError.INACTIVE_SUBSCRIPTION;
            case "content_download_license_drm_load_failed":
                return ContentDownloadError.DRM_LICENSE_LOAD_FAILED;
            default:
                return ContentDownloadError.UNKNOWN;
        }
    }

    // ---- helpers (on the database thread)

    private void save(ContentDownloadInfo info) {
        database.update(info);
        changed(info);
    }

    private void changed(ContentDownloadInfo info) {
        notifyListeners(info);
        if (info.getDownloadStats().getStatus() != Status.DOWNLOADING) {
            observersChanged();
        }
    }

    private void notifyListeners(ContentDownloadInfo info) {
        // the downloads still in progress, which the Downloads tab counts on its badge
        int active = getActiveDownloads().size();
        mainHandler.post(() -> {
            for (DownloadListener listener : listeners.keySet()) {
                listener.onDownloadAdded(info);
                listener.onProgress(active);
            }
        });
    }

    private void observersChanged() {
        if (!observers.isEmpty()) {
            List<ContentDownload> downloads = all();
            for (DownloadCallback<List<ContentDownload>> observer : observers) {
                reply(observer, downloads);
            }
        }
    }

    private List<ContentDownload> all() {
        return new ArrayList<ContentDownload>(database.getAll());
    }

    private DrmLicenseInfo licenseOf(long contentId) {
        DrmLicenseInfo license = contentDownloader.getDrmLicense(contentId);
        return license != null ? license : DrmLicenseInfo.Companion.getINVALID();
    }

    private void requeueUnfinished() {
        for (ContentDownloadInfo info : database.getAll()) {
            Status status = info.getDownloadStats().getStatus();
            if (status == Status.QUEUED || status == Status.DOWNLOADING) {
                Request request = new Request(info.getDownloadStats().getUrl(), info.getFileStats().getFilePath());
                request.setGroupId(info.getGroup());
                fetch.enqueue(request, null, null);
            }
        }
    }

    private void refreshContentStats() {
        for (ContentDownloadInfo info : database.getAll()) {
            info.setContentStats(contentDownloader.getDownloadStats(
                    new ContentDownloadRequest(info.getContentId(), info.getMetaStats().getQuality())));
            database.update(info);
        }
        observersChanged();
    }

    private <T> void reply(DownloadCallback<T> callback, T result) {
        if (callback != null) {
            mainHandler.post(() -> callback.call(result));
        }
    }
}
