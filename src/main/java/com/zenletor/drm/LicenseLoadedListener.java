/*
 * Callback receiving the content id of each license download that completed successfully.
 */
package com.zenletor.drm;

public interface LicenseLoadedListener
{
  void onLicenseLoaded(long paramLong);
}
