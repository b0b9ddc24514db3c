/*
 * Stores a maker and model together with the whitelist answer, computed once in the constructor.
 * Construction therefore reads and parses the device list asset, and later isWhitelisted calls
 * only return the stored flag.
 */
package com.zenletor.drm;

import android.content.Context;

public final class DeviceWhitelistCheck
{
  private final String deviceModel;
  private final String deviceMaker;
  private final boolean whitelisted;

  public DeviceWhitelistCheck(Context context, String deviceMaker, String deviceModel)
  {
    this.deviceMaker = deviceMaker;
    this.deviceModel = deviceModel;
    whitelisted = DeviceWhitelist.isDeviceWhitelisted(context, this.deviceMaker, this.deviceModel);
  }

  public final String getDeviceModel()
  {
    return this.deviceModel;
  }

  public final boolean isWhitelisted()
  {
    return this.whitelisted;
  }
}
