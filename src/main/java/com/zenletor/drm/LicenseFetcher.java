/*
 * Runs DRM license downloads in arrival order. fetchLicense queues one request per content id and
 * URL pair and starts a download only when the queue was empty. Each LicenseDownloadRequest, when
 * it finishes, removes the queue head and starts the next one. The queue is guarded by lock, and
 * completion callbacks and listener notifications are posted to a main-looper handler. The class
 * also builds DrmToday configurations from string resources, the session token and the build's
 * license server, and judges license expiry.
 */
package com.zenletor.drm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.drm.DrmType;
import com.branovex.android.player.DrmLicenseLoader;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.ui.UserSession;
import com.zenletor.entity.Token;
import com.zenletor.plus.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.ReadableInstant;

public final class LicenseFetcher
{
 /**
  * Guards licenseLoadingQueue; fetchLicense and both completion paths of LicenseDownloadRequest
  * hold it while touching the queue.
  */
 private final Object lock;
 private final LinkedList<LicenseRequest> licenseLoadingQueue;
 private final Handler handler;
 /**
  * Weak references let listeners be garbage-collected without unregistering; LinkedHashSet keeps
  * registration order for notification.
  */
 private final Set<WeakReference<LicenseLoadedListener>> drmLicenseListeners;
 private final Context context;
 private final UserSession userHandler;
 private final BuildInfo buildInfo;

 /**
  * Linear scan that the caller runs while holding lock. A request counts as queued only when both
  * content id and URL match, so the same content under another URL is queued again.
  */
 private final boolean isContentQueued(long contentId, String url)
 {
  boolean isQueued = false;
  Iterator<LicenseRequest> queuedRequests = this.licenseLoadingQueue.iterator();

  while(queuedRequests.hasNext()) {
   LicenseRequest queuedRequest = queuedRequests.next();
   if(queuedRequest.getContentId() == contentId && queuedRequest.getUrl().equals(url)) {
    isQueued = true;
    break;
   }
  }

  AppLog.debug("LicenseQueued - Is content with id " + contentId + " already queued?: " + isQueued);
  return isQueued;
 }

 /**
  * Starts the head without removing it; only the request's own completion handler removes it.
  */
 private final void downloadNextLicense() {
  if(!this.licenseLoadingQueue.isEmpty()) {
   LicenseRequest request = this.licenseLoadingQueue.peek();
   AppLog.debug("Next DrmLicense download is for contentId: " + request.getContentId());
   this.startDownload(request);
  }

 }

 /**
  * A failure while building or preparing the loader is logged and reported synchronously to the
  * request's callback, on the calling thread. The loader itself reports back through the request,
  * which is passed as its listener.
  */
 private final void startDownload(final LicenseFetcher.LicenseRequest request) {
  DrmTodayConfiguration drmConfig = this.createContentConfiguration(request.getContentId(), request.getDrm());
  DrmLicenseLoader.Builder loaderBuilder = new DrmLicenseLoader.Builder(this.context, request.getUrl(), (DrmConfiguration)drmConfig, (DrmLicenseLoader.LoaderListener)request);

  try {
   loaderBuilder.build().prepare();
  } catch (Exception exception) {
   AppLog.error((Throwable)exception);
   DrmManager.DrmCallback callback = request.getCallback();
   if(callback != null) {
    callback.onError((Throwable)(new BranovexPlayerException(2, 19, "Could not load drm key for contentId " + request.getContentId())));
   }
  }

 }

 /**
  * These static accessors give LicenseDownloadRequest access to private state; they take no lock,
  * so queue access through them must happen inside synchronized(getLock(...)).
  */
 public static final Handler getHandler(LicenseFetcher fetcher) {
  return fetcher.handler;
 }

 public static final Object getLock(LicenseFetcher fetcher) {
  return fetcher.lock;
 }

 public static final LinkedList getLicenseLoadingQueue(LicenseFetcher fetcher) {
  return fetcher.licenseLoadingQueue;
 }

 public static final void triggerNextDownload(LicenseFetcher fetcher) {
  fetcher.downloadNextLicense();
 }

 public static final Set getDrmLicenseListeners(LicenseFetcher fetcher) {
  return fetcher.drmLicenseListeners;
 }

 public LicenseFetcher(Context context, UserSession userHandler, BuildInfo buildInfo) {
  this.context = context;
  this.userHandler = userHandler;
  this.buildInfo = buildInfo;
  this.lock = new Object();
  this.licenseLoadingQueue = new LinkedList<>();
  // Bound to the main looper, so every posted callback runs on the main thread whichever thread
  // finished the download.
  this.handler = new Handler(Looper.getMainLooper());
  this.drmLicenseListeners = new LinkedHashSet<>();
 }

 /**
  * Prunes cleared references while scanning, and returns early if an equal listener is already
  * registered. Otherwise it adds a new weak reference, so repeat registration of one listener adds
  * no duplicate.
  */
 public final void addListener(LicenseLoadedListener drmLicenseLoadedListener) {
  Iterator<WeakReference<LicenseLoadedListener>> iterator = this.drmLicenseListeners.iterator();

  while(iterator.hasNext()) {
   WeakReference<LicenseLoadedListener> drmLicenseListener;
   if((drmLicenseListener = iterator.next()).get() == null) {
    iterator.remove();
   }

   LicenseLoadedListener registeredListener = drmLicenseListener.get();
   if(registeredListener != null && registeredListener.equals(drmLicenseLoadedListener)) {
    return;
   }
  }

  this.drmLicenseListeners.add(new WeakReference<>(drmLicenseLoadedListener));
 }

 private final String getLicenseServerUrl() {
  // Release builds pass the production DrmToday host as the default to BuildInfo.getServerUrl,
  // other builds the staging host, and its result is used.
  return this.buildInfo.getServerUrl(this.buildInfo.isRelease()?"https://lic.drmtoday.com":"https://lic.staging.drmtoday.com");
 }

 public final DrmTodayConfiguration createPrerollConfiguration(DrmType drm) {
  String prerollAssetId = this.context.getString(R.string.preroll_asset_id);
  String sessionId = this.context.getString(R.string.branovex_session_id);
  String userId = this.context.getString(R.string.branovex_user_id);
  String merchant = this.context.getString(R.string.branovex_merchant_id);
  String licenseServer = this.getLicenseServerUrl();
  // The preroll uses fixed string resources for asset, session, user and merchant, and the preroll
  // asset id also serves as the offline id.
  DrmTodayConfiguration.Builder builder = (new DrmTodayConfiguration.Builder(licenseServer, userId, sessionId, merchant, prerollAssetId, drm)).setOfflineId(prerollAssetId);
  return builder.build();
 }

 public final DrmTodayConfiguration createContentConfiguration(long contentId, DrmType drm) {
  Token userToken = this.userHandler.getToken();
  // A missing token, or a token without an id or token value, falls back to "-1"; user id and
  // session id both come from the same session token.
  String userIdValue = userToken == null?null:String.valueOf(userToken.id);
  String userId = userIdValue == null?"-1":userIdValue;
  Token sessionToken = this.userHandler.getToken();
  String sessionIdValue = sessionToken == null?null:sessionToken.token;
  String sessionId = sessionIdValue == null?"-1":sessionIdValue;
  String merchant = this.context.getString(R.string.branovex_merchant_id);
  // The asset id is formatted from the branovex_assetId resource with contentId as the argument.
  String assetId = this.context.getString(R.string.branovex_assetId, new Object[]{Long.valueOf(contentId)});
  String licenseServer = this.getLicenseServerUrl();
  // As for the preroll, the formatted asset id is also set as the offline id.
  DrmTodayConfiguration.Builder builder = (new DrmTodayConfiguration.Builder(licenseServer, userId, sessionId, merchant, assetId, drm)).setOfflineId(assetId);
  return builder.build();
 }

 /**
  * Both arguments are epoch milliseconds. The license counts as expired when now lies before the
  * download time or after the expiry, and the day count is only logged. Example: downloaded 10
  * days ago with expiry about 5.5 days ahead gives false and logs 5; expiry about 2.5 days ago
  * gives true and logs 2.
  */
 public final boolean isLicenseExpired(long downloadTime, long expirationTime) {
  DateTime expiryDate = new DateTime(expirationTime);
  DateTime dateLicenseDownloaded = new DateTime(downloadTime);
  DateTime today = DateTime.now();
  Days daysBetween = Days.daysBetween((ReadableInstant)today, (ReadableInstant)expiryDate);
  int days = Math.abs(daysBetween.getDays());
  boolean isExpired = today.isBefore((ReadableInstant)dateLicenseDownloaded) || today.isAfter((ReadableInstant)expiryDate);
  AppLog.debug("LicenseFetcher is expired:" + isExpired + ". Days between:" + days + ".");
  return isExpired;
 }

 /**
  * A duplicate content id and URL pair is dropped without calling its callback. An empty queue
  * means nothing is downloading, so the new request starts at once; otherwise it waits until the
  * requests ahead of it complete.
  */
 public final void fetchLicense(final long contentId, String url, DrmType drm, DrmManager.DrmCallback callback) {
  synchronized(this.lock) {
   if(this.isContentQueued(contentId, url)) {
    return;
   }

   LicenseDownloadRequest request = new LicenseDownloadRequest(contentId, url, drm, callback, this, contentId, url, callback, drm);
   if(this.licenseLoadingQueue.isEmpty()) {
    this.licenseLoadingQueue.add(request);
    this.downloadNextLicense();
   } else {
    this.licenseLoadingQueue.add(request);
   }
  }

 }

 /**
  * Immutable description of one queued download; subclasses supply the loader callbacks that move
  * the queue forward.
  */
 public abstract static class LicenseRequest implements DrmLicenseLoader.LoaderListener {
  private final long contentId;
  private final String url;
  private final DrmType drm;
  private final DrmManager.DrmCallback callback;

  public final long getContentId() {
   return this.contentId;
  }

  public final String getUrl() {
   return this.url;
  }

  public final DrmType getDrm() {
   return this.drm;
  }

  public final DrmManager.DrmCallback getCallback() {
   return this.callback;
  }

  public LicenseRequest(long contentId, String url, DrmType drm, DrmManager.DrmCallback callback) {
   this.contentId = contentId;
   this.url = url;
   this.drm = drm;
   this.callback = callback;
  }
 }
}
