/*
 * Holds the signed-in user's profile and preferences as public fields, read through getters. The
 * copy method builds a separate User from another one, taking the phone info through
 * PhoneInfo.copy and the country through Country.copy.
 */
package com.zenletor.core.model;

import com.zenletor.entity.Country;

import java.util.Date;

public class User {
  public String canalId;
  public String name;
  public String email;
  public String imageUrl;
  public Country country;

  public boolean isWifiOnlyDownload;
  /**
   * Defaults to true, like offlineModeNotificationEnabled, so a new User, or one copied from null,
   * starts with notifications on.
   */
  public boolean isNotificationOn = true;

  /**
   * An int rather than a boolean; isStreamingEnabled returns it unchanged, so callers decide which
   * values count as enabled.
   */
  public int streamingEnable;
  public PhoneInfo phoneInfo;
  public Date cgaCanalExpiry;
  public boolean offlineModeNotificationEnabled = true;

  public String getCanalId() {
    return canalId;
  }

  public void setCanalId(String canalId) {
    this.canalId = canalId;
  }

  public Date getCgaCanalExpiry() {
    return cgaCanalExpiry;
  }

  public void setCgaCanalExpiry(Date cgaCanalExpiry) {
    this.cgaCanalExpiry = cgaCanalExpiry;
  }

  public PhoneInfo getPhoneInfo() {
    return phoneInfo;
  }

  public String getName() {
    return name;
  }

  public String getEmail() {
    return email;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public boolean isWifiOnlyDownload() {
    return isWifiOnlyDownload;
  }

  public boolean isNotificationOn() {
    return isNotificationOn;
  }

  public int isStreamingEnabled() {
    return streamingEnable;
  }

  public boolean isOfflineModeNotificationEnabled() {
    return offlineModeNotificationEnabled;
  }

  public void setOfflineModeNotificationEnabled(boolean offlineModeNotificationEnabled) {
    this.offlineModeNotificationEnabled = offlineModeNotificationEnabled;
  }

  /**
   * For null input it returns a User with default fields and a new empty PhoneInfo and Country,
   * rather than null fields. Otherwise it copies the listed fields one by one, phoneInfo becomes a
   * new object from PhoneInfo.copy, and country comes from Country.copy.
   */
  public static User copy(User u) {
    User t = new User();
    if (u == null) {
      t.phoneInfo = new PhoneInfo();
      t.country = new Country();
      return t;
    }

    t.canalId = u.canalId;
    t.name = u.name;
    t.email = u.email;
    t.imageUrl = u.imageUrl;
    t.isWifiOnlyDownload = u.isWifiOnlyDownload;
    t.isNotificationOn = u.isNotificationOn;
    t.streamingEnable = u.streamingEnable;
    t.country = Country.copy(u.country);
    t.phoneInfo = PhoneInfo.copy(u.phoneInfo);
    t.offlineModeNotificationEnabled = u.offlineModeNotificationEnabled;

    return t;
  }
}
