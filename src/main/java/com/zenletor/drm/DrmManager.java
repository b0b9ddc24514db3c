/*
 * Contract for DRM handling. It yields DrmToday configurations for the preroll and for a content
 * id, builds license URLs, requests, releases and reports licenses, and exposes the device
 * whitelist check and a readiness flag.
 */
package com.zenletor.drm;

import com.branovex.android.drm.DrmTodayConfiguration;
import com.zenletor.core.ui.UserSession;
import com.zenletor.entity.drm.DrmLicenseInfo;

public abstract interface DrmManager
{
  public abstract DrmTodayConfiguration getPrerollConfiguration();

  public abstract DrmTodayConfiguration getDrmConfiguration(long paramLong);

  public abstract String buildLicenseUrl(UserSession userSession, String offlineId, long movieId);

  public abstract void requestLicense(long paramLong, String paramString, DrmCallback paramDrmCallback);

  public abstract String getLicenseServerUrl();

  public abstract void initialize();

  public abstract void reset();

  public abstract boolean isLicenseExpired();

  public abstract boolean isDrmSupported();

  /**
   * False between reset() and initialize().
   */
  public abstract boolean isReady();

  public abstract void addLicenseListener(LicenseLoadedListener paramLicenseLoadedListener);

  public abstract void releaseLicense(long paramLong);

  public abstract DeviceWhitelistCheck getDeviceCheck();

  public abstract void refresh();

  public abstract DrmLicenseInfo getLicenseInfo(long paramLong);

  public abstract void cancel();

  public abstract void clearCache();

  /**
   * Outcome of one license request. LicenseDownloadRequest posts these calls to the main thread
   * when a download ends. A failure while starting the download calls onError directly on the
   * caller's thread.
   */
  public static abstract interface DrmCallback
  {
    public abstract void onSuccess();

    public abstract void onError(Throwable paramThrowable);
  }
}
