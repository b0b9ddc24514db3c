/*
 * Loader listener for one queued license download, created by LicenseFetcher.fetchLicense. When
 * the loader reports success or failure, it posts the callback outcome to the fetcher's
 * main-thread handler. Then, under the fetcher's lock, it drops the queue head and starts the next
 * download. That head is taken to be this request, because the fetcher only starts the request at
 * the head.
 */
package com.zenletor.drm;

import com.branovex.android.drm.DrmType;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.zenletor.core.logging.AppLog;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class LicenseDownloadRequest extends LicenseFetcher.LicenseRequest
{
 final long contentId;
 final String url;
 final DrmManager.DrmCallback callback;
 final DrmType drm;
 final LicenseFetcher fetcher;

 // Called when the license has been downloaded.
 @Override
 public void onLoaded() {
  AppLog.debug("Downloaded DrmLicense for contentId: " + this.contentId);
  // The iterator is taken now but walked later inside the posted Runnable on the main thread;
  // listeners whose weak references were cleared are skipped there.
  final Iterator listeners = LicenseFetcher.getDrmLicenseListeners(this.fetcher).iterator();
  LicenseFetcher.getHandler(this.fetcher).post((Runnable)(new Runnable() {
   @Override
   public final void run() {
    DrmManager.DrmCallback requestCallback = LicenseDownloadRequest.this.callback;
    if(requestCallback != null) {
     requestCallback.onSuccess();
    }

    while(listeners.hasNext()) {
     WeakReference listener = (WeakReference)listeners.next();
     LicenseLoadedListener loadedListener = (LicenseLoadedListener)listener.get();
     if(loadedListener != null) {
      loadedListener.onLicenseLoaded(LicenseDownloadRequest.this.getContentId());
     }
    }

   }
  }));
  // Removing the finished head before triggerNextDownload is what advances the queue: with queue
  // [A, B], A finishing removes A and starts B; without the removal A would be started again.
  synchronized(LicenseFetcher.getLock(this.fetcher)) {
   if(!LicenseFetcher.getLicenseLoadingQueue(this.fetcher).isEmpty()) {
    LicenseFetcher.getLicenseLoadingQueue(this.fetcher).remove();
   }

   LicenseFetcher.triggerNextDownload(this.fetcher);
  }

 }

 @Override
 public void onReleased() {
 }

 // Called when the license download failed.
 @Override
 public void onError(final BranovexPlayerException e) {
  AppLog.debug("Failed to download DrmLicense for contentId: " + this.contentId);
  // This checks the superclass copy of the callback while the Runnable uses this class's field;
  // fetchLicense passes the same object to both.
  if(this.getCallback() != null) {
   LicenseFetcher.getHandler(this.fetcher).post((Runnable)(new Runnable() {
    @Override
    public final void run() {
     DrmManager.DrmCallback requestCallback = LicenseDownloadRequest.this.callback;
     if(requestCallback != null) {
      requestCallback.onError((Throwable)e);
     }

    }
   }));
  }

  // A failed download still advances the queue, so one bad license does not hold back the requests
  // behind it.
  synchronized(LicenseFetcher.getLock(this.fetcher)) {
   if(!LicenseFetcher.getLicenseLoadingQueue(this.fetcher).isEmpty()) {
    LicenseFetcher.getLicenseLoadingQueue(this.fetcher).remove();
   }

   LicenseFetcher.triggerNextDownload(this.fetcher);
  }

 }

 /**
  * Each value comes in twice, once for the LicenseRequest base and once for these fields;
  * fetchLicense supplies identical values for both.
  */
 LicenseDownloadRequest(long requestContentId, String requestUrl, DrmType requestDrm, DrmManager.DrmCallback requestCallback, LicenseFetcher fetcher, long contentId, String url, DrmManager.DrmCallback callback, DrmType drm) {
  super(requestContentId, requestUrl, requestDrm, requestCallback);
  this.fetcher = fetcher;
  this.contentId = contentId;
  this.url = url;
  this.callback = callback;
  this.drm = drm;
 }
}
