/*
 * Declares the contract for the download subsystem: queueing, pausing, resuming, retrying and
 * deleting downloads by id, reading them once or through observers, and settings such as the
 * download path and Wi-Fi-only mode. Most operations report back through DownloadCallback success
 * and error callbacks rather than return values, and only a few queries answer synchronously.
 * DefaultArgs lets callers omit arguments: each static helper takes a bit mask saying which
 * parameters fall back to their defaults, then forwards the call to the same method on the given
 * instance.
 */
package com.zenletor.downloader;

import com.zenletor.downloader.listener.DownloadListener;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.ContentDownloadError;
import com.zenletor.entity.download.ContentDownloadRequest;

import java.io.File;
import java.util.List;

import kotlin.Pair;

public interface ContentDownloadManager {

    /**
     * When called through DefaultArgs.addListener with bit 0x2 set, attachToDownloader defaults to
     * false.
     */
    void addListener(DownloadListener listener,
                     boolean attachToDownloader);

    void removeListener(DownloadListener listener);

    void enqueueDownload(ContentDownloadRequest request,
                         DownloadCallback<ContentDownload> onSuccess,
                         DownloadCallback<ContentDownloadError> onError);


    void enqueueDownloads(List<? extends Pair<Long, ? extends File>> requests,
                          boolean checkCopyRight,
                          DownloadCallback<List<ContentDownload>> onSuccess,
                          DownloadCallback<ContentDownloadError> onError);

    String getDownloadPath();

    void addDownloadsObserver(DownloadCallback<List<ContentDownload>> onSuccess);

    void fetchDownloadsForId(int id, DownloadCallback<List<ContentDownload>> onSuccess);

    void fetchDownloadsByIds(List<Integer> ids,
                             DownloadCallback<List<ContentDownload>> onSuccess);

    void pause(int id,
               DownloadCallback<ContentDownload> onSuccess,
               DownloadCallback<ContentDownloadError> onError);

    void resume(int id,
                DownloadCallback<ContentDownload> onSuccess,
                DownloadCallback<ContentDownloadError> onError);

    void retry(int id,
               DownloadCallback<ContentDownload> onSuccess,
               DownloadCallback<ContentDownloadError> onError);

    void delete(int id,
                DownloadCallback<ContentDownload> onSuccess,
                DownloadCallback<ContentDownloadError> onError);

    void updateDownload(int id,
                        boolean value,
                        DownloadCallback<ContentDownload> onSuccess,
                        DownloadCallback<ContentDownloadError> onError);

    void getDownloadById(int id, ContentDownloadCallback<ContentDownload> callback);

    void removeDownloadsObserver(DownloadCallback<List<ContentDownload>> onSuccess);

    void getDownloadByContentId(long id, ContentDownloadCallback<ContentDownload> callback);

    List<ContentDownload> getAllDownloads();

    void setDownloadingEnabled(boolean enabled);

    boolean isDownloadingEnabled();

    boolean containsDownload(String url);

    List<ContentDownload> getActiveDownloads();

    void attachDownloadedFile(final long contentId,
                              File file,
                              DownloadCallback<ContentDownload> onSuccess,
                              DownloadCallback<ContentDownloadError> onError);

    void setLastPlayBackPositionForContentDownload(int contentId,
                                                   long lastPlayBackPosition,
                                                   DownloadCallback<ContentDownload> onSuccess,
                                                   DownloadCallback<ContentDownloadError> onError);

    /**
     * Hands the downloads to the callback once; addDownloadsObserver keeps handing them on each
     * change.
     */
    void getDownloads(DownloadCallback<List<ContentDownload>> onSuccess);

    boolean hasActiveDownloads();

    /**
     * Makes the path the download directory when it is a mounted directory; false otherwise.
     */
    boolean setDownloadPath(String path);

    void setWifiOnlyDownload(boolean wifiOnlyDownload);

    /**
     * Deletes the downloads with these ids, their files and licences.
     */
    void removeDownloads(List<Integer> ids, DownloadCallback<List<ContentDownload>> onSuccess);

    void deleteAllDownloads(DownloadCallback<List<ContentDownload>> onSuccess);

    /**
     * Bit 0x1 of mask stands for the first parameter after instance, 0x2 for the second, and so
     * on. A set bit replaces that argument with its default, which is false for attachToDownloader
     * and null for callbacks. A non-null object argument always throws
     * UnsupportedOperationException, so these helpers serve only direct calls and never super
     * calls.
     */
    final class DefaultArgs {
	    /**
	     * listener is bit 0x1 and is always passed through, so only 0x2 has an effect. For
	     * example, mask 0x2 sends false for attachToDownloader whatever value was passed.
	     */
	    public static void addListener(final ContentDownloadManager instance, final DownloadListener listener, boolean attachToDownloader, final int mask, final Object object) {
		    if(object != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addListener");
		    instance.addListener(listener, (mask & 0x2) != 0 ? false : attachToDownloader);
	    }

	    /**
	     * id is bit 0x1 and is never defaulted. Mask 0x6 calls pause(id, null, null), and mask 0x4
	     * keeps onSuccess while dropping onError.
	     */
	    public static void pause(final ContentDownloadManager instance, final int id, DownloadCallback<ContentDownload> onSuccess, DownloadCallback<ContentDownloadError> onError, final int mask, final Object object) {
		    if(object != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: pause");
		    instance.pause(id, (mask & 0x2) != 0 ? null : onSuccess, (mask & 0x4) != 0 ? null : onError);
	    }

	    /**
	     * Uses the same mask layout as pause: 0x2 clears onSuccess and 0x4 clears onError.
	     */
	    public static void resume(final ContentDownloadManager instance, final int id, DownloadCallback<ContentDownload> onSuccess, DownloadCallback<ContentDownloadError> onError, final int mask, final Object object) {
		    if(object != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: resume");
		    instance.resume(id, (mask & 0x2) != 0 ? null : onSuccess, (mask & 0x4) != 0 ? null : onError);
	    }

	    /**
	     * Uses the same mask layout as pause, so only the two callbacks can fall back to null.
	     */
	    public static void retry(final ContentDownloadManager instance, final int id, DownloadCallback<ContentDownload> onSuccess, DownloadCallback<ContentDownloadError> onError, final int mask, final Object object) {
		    if(object != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: retry");
		    instance.retry(id, (mask & 0x2) != 0 ? null : onSuccess, (mask & 0x4) != 0 ? null : onError);
	    }

	    /**
	     * Uses the same mask layout as pause, where 0x1 is ignored because id is always forwarded.
	     */
	    public static void delete(final ContentDownloadManager instance, final int id, DownloadCallback<ContentDownload> onSuccess, DownloadCallback<ContentDownloadError> onError, final int mask, final Object object) {
		    if(object != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: delete");
		    instance.delete(id, (mask & 0x2) != 0 ? null : onSuccess, (mask & 0x4) != 0 ? null : onError);
	    }

	    /**
	     * The two leading value parameters shift the callback bits up, so 0x4 clears onSuccess and
	     * 0x8 clears onError. Bits 0x1 and 0x2 change nothing because both numbers are always
	     * passed.
	     */
	    public static void setLastPlayBackPositionForContentDownload(final ContentDownloadManager instance, final int contentId, final long lastPlayBackPosition, DownloadCallback<ContentDownload> onSuccess, DownloadCallback<ContentDownloadError> onError, final int mask, final Object object) {
		    if(object != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setLastPlayBackPositionForContentDownload");
		    instance.setLastPlayBackPositionForContentDownload(contentId, lastPlayBackPosition, (mask & 0x4) != 0 ? null : onSuccess, (mask & 0x8) != 0 ? null : onError);
	    }
    }
}
