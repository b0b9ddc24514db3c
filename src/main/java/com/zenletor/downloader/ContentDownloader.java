/*
 * Declares the download helper contract: per-content queries such as progress, last position,
 * media type and title, mostly keyed by a long content id, along with DRM key and license lookups.
 * It also offers RxJava observables that resolve download URLs and request pairs. A nested
 * Companion holds one shared instance, reachable as ContentDownloader.instance.
 */
package com.zenletor.downloader;

import com.zenletor.entity.content.ContentDownloadMediaType;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.content.ContentDownloadWatchedMode;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.ContentDownloadRequest;
import com.zenletor.entity.download.ContentStats;
import com.zenletor.entity.drm.DrmLicenseInfo;
import com.zenletor.drm.LicenseLoadedListener;

import io.reactivex.Observable;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ContentDownloader {
    ContentDownloadWatchedMode getWatchedMode(boolean isWifiOnly, boolean isOnline, long position, long duration);

    Pair<String, String> resolveKeyPair(String licenseUrl);

    void addLicenseListener(LicenseLoadedListener listener);

    ContentDownloadQuality parseQuality(long contentId, String url);

    boolean isDownloaded(String contentId);

    void updateStoredUrl(final long contentId, final String url);

    String getContentTitle(final long contentId);

    ContentStats getDownloadStats(ContentDownloadRequest request);

    ContentDownloadMediaType getMediaType(long contentId);

    int getProgressPercent(final long contentId);

    String getStoragePath();

    long getLastPosition(final long contentId);

    Observable<String> observeDownloadUrl(long contentId,ContentDownloadQuality quality);

    Observable<Pair<String, String>>  observeDownloadRequest(ContentDownloadRequest request);

    boolean isWifiConnected();

    long estimateDownloadSize(long contentId, ContentDownloadQuality quality);

    void setSyncCallback(Function1<? super Boolean, Unit> callback);

    void updateDownloadStatus(ContentDownload download, boolean updateActualContentId);

    DrmLicenseInfo getDrmLicense(long contentId);

    Companion instance = Companion.instance;

    /**
     * The private constructor makes the static instance the only Companion, and the interface
     * constant reads that instance when ContentDownloader is initialized.
     */
    final class Companion {

        private Companion() { }

        static final Companion instance = new Companion();
    }
}
