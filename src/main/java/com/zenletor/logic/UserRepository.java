/*
 * Keeps the signed-in user's profile and settings in SharedPreferences, mirrors them in a lazily
 * built in-memory User, and syncs the settings with a profile API. Login state is whether the
 * TokenStore holds a token, and setToken also forwards positive ids to the crash, LanviZa and
 * analytics trackers. Each setter loads the user through getUser(), persists one key, updates the
 * cached object and publishes a UserSettingChangeEvent. Server settings are fetched once at
 * construction when logged in and online, and a missing streaming mode makes getUser() choose a
 * default and push all settings back. clear() tears down notifications, shortcuts, user, token and
 * the subscription cache for logout.
 */
package com.zenletor.logic;

import android.app.Application;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.iid.InstanceID;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.PhoneInfo;
import com.zenletor.core.model.User;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.UserSession;
import com.zenletor.entity.Data;
import com.zenletor.entity.Token;
import com.zenletor.entity.UserSettings;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.event.UserSettingChangeEvent;
import com.zenletor.logic.locator.CountryUtils;
import com.lanviza.LanviZa;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Date;

public class UserRepository implements UserSession {
  /**
   * Package-private and not final because UserRepositoryInjector sets it after construction;
   * setToken dereferences it for positive ids, so it must be set before such a call.
   */
  AnalyticsTracker analytics;

  private final Application application;
  private final SharedPreferences preferences;
  private final TokenStore tokenStore;
  private final UserSubscriptionCache logoutHandler;
  private final PushNotificationManager sessionCleaner;
  private final CountryManager countryResolver;
  private final ShortcutHelper dataCache;
  private final ProfileApi userSettingsApi;
  private final Scheduler observeScheduler;
  private final Scheduler subscribeScheduler;

  /**
   * Published by every setter below, including setHasUserDownloaded even when its stored value did
   * not change.
   */
  private final UserSettingChangeEvent settingChangeEvent = new UserSettingChangeEvent();
  /**
   * These four flags are read from preferences once in the constructor; only showNamePrompt and
   * hasUserDownloaded are written back by their own setters.
   */
  boolean showNamePrompt;
  private boolean isOldUser;
  private boolean isLinkedUser;
  private boolean hasUserDownloaded;

  /**
   * volatile so a user set or built on one thread is seen by others, since the Rx callbacks run on
   * whatever thread observeScheduler uses.
   */
  private volatile User user;

  public UserRepository(
      Application application, SharedPreferences preferences,
      TokenStore tokenStore,
      UserSubscriptionCache logoutHandler, PushNotificationManager sessionCleaner,
      CountryManager countryResolver, ShortcutHelper dataCache,
      ProfileApi userSettingsApi, Scheduler observeScheduler,
      Scheduler subscribeScheduler) {
    this.application = application;
    this.preferences = preferences;
    this.tokenStore = tokenStore;
    this.sessionCleaner = sessionCleaner;
    this.logoutHandler = logoutHandler;
    this.countryResolver = countryResolver;
    this.dataCache = dataCache;
    this.userSettingsApi = userSettingsApi;
    this.observeScheduler = observeScheduler;
    this.subscribeScheduler = subscribeScheduler;
    // Each flag defaults to false when its key is absent, as on a first launch.
    showNamePrompt = preferences.getBoolean("SHOW_NAME_PROMPT", false);
    isOldUser = preferences.getBoolean("IS_OLD_USER", false);
    isLinkedUser = preferences.getBoolean("IS_LINKED_USER", false);
    hasUserDownloaded = preferences.getBoolean("HAS_USER_DOWNLOADED", false);
    // Runs last, after every dependency is assigned, because it reads tokenStore and the
    // schedulers; no request is made when logged out or offline.
    fetchUserSettings();
  }

  /**
   * Depends only on the stored token, not on the cached user, so a user can be built from
   * preferences while logged out.
   */
  @Override public boolean isLoggedIn() {
    return tokenStore.getToken() != null;
  }

  /**
   * this.user is assigned first so the setter calls below, which each call getUser(), update this
   * object instead of rebuilding one from preferences. With null, only the four contact keys are
   * removed; name, flags and canal data stay until clear() or their own setters remove them.
   */
  @Override public void setUser(User user) {
    this.user = user;
    if (user == null) {
      preferences.edit()
          .remove("USER_COUNTRY")
          .remove("USER_PHONE")
          .remove("USER_EMAIL")
          .remove("USER_COUNTRY_ISO")
          .apply();
    } else {
      // Order matters: if the given user has streamingEnable 0, the getUser() inside
      // setPushNotificationOn picks a default and writes it into this same object, so
      // setStreamingEnabled then receives that default rather than 0.
      setPushNotificationOn(user.isNotificationOn);
      setWifiOnlyDownload(user.isWifiOnlyDownload);
      setStreamingEnabled(user.streamingEnable);
      setOfflineModeNotificationEnabled(user.offlineModeNotificationEnabled);
      // user.phoneInfo must be non-null here; a null email or country is stored as an empty
      // string.
      preferences.edit()
          .putString("USER_COUNTRY", user.phoneInfo.countryCode)
          .putString("USER_PHONE", user.phoneInfo.phoneNumber)
          .putString("USER_EMAIL", user.email != null ? user.email : "")
          .putString("USER_COUNTRY_ISO", user.country != null ? user.country.iso : "")
          .apply();
    }
  }

  /**
   * Rebuilds from preferences only when nothing is cached, e.g. after setUser(null) or on first
   * use. Absent strings read as null except email, which reads as "", and offline-mode
   * notification defaults to true while the other flags default to false.
   */
  @Override public User getUser() {
    if (user == null) {
      user = new User();
      user.phoneInfo = new PhoneInfo();
      user.phoneInfo.countryCode = preferences.getString("USER_COUNTRY", null);
      user.phoneInfo.phoneNumber = preferences.getString("USER_PHONE", null);
      user.country = countryResolver.findCountry(preferences.getString("USER_COUNTRY_ISO", null));
      user.name = preferences.getString("USER_NAME", null);
      user.email = preferences.getString("USER_EMAIL", "");
      user.isNotificationOn = preferences.getBoolean("USER_IS_PUSH_NOTIFICATION_ON", false);
      user.offlineModeNotificationEnabled = preferences.getBoolean("USER_IS_OFFLINE_MODE_NOTIFICATION_ON", true);
      user.isWifiOnlyDownload = preferences.getBoolean("USER_IS_WIFI_ONLY_DOWNLOAD", false);
      user.streamingEnable = preferences.getInt("USER_IS_STREAMING_ON", 0);
      user.canalId = preferences.getString("USER_CANAL_ID", null);
      user.imageUrl = preferences.getString("USER_PROFILE_IMAGE_URL", null);
      // -1 marks an absent expiry, which leaves cgaCanalExpiry null.
      long expiryTime = preferences.getLong("USER_CGA_EXPIRY_TIME", -1L);
      if (expiryTime != -1L) {
        user.cgaCanalExpiry = new Date(expiryTime);
      }
    }

    // resolveStreamingMode returns 1 or 2, never 0, so once stored this branch is skipped unless 0
    // is later written through setStreamingEnabled.
    if (user.streamingEnable == 0) {
      // no stored streaming mode yet: pick a default and sync it to the server
      int streamEnable = resolveStreamingMode();
      preferences.edit().putInt("USER_IS_STREAMING_ON", streamEnable).apply();
      if (user != null) user.streamingEnable = streamEnable;

      // pushUserSettings returns early when logged out, so the default is then kept only locally;
      // when logged in, the server's reply is applied later through the setters.
      pushUserSettings(user.isWifiOnlyDownload, user.isNotificationOn, streamEnable,
          user.offlineModeNotificationEnabled);
    }

    return user;
  }

  @Override public Token getToken() {
    return tokenStore.getToken();
  }

  @Override public void setToken(Token token) {
    // Only positive ids are forwarded to the crash, LanviZa and analytics trackers. A null token
    // skips them and is still stored, which is how clear() logs out.
    if (token != null && token.id > 0) {
      try {
        // The numeric id as text, e.g. id 42 becomes "42".
        String userId = String.valueOf(token.id);
        Crashlytics.setUserIdentifier(userId);
        LanviZa.setUserId(userId);
        analytics.identifyUser(userId);
      } catch (NumberFormatException e) {
        AppLog.error(e);
      }
    }
    // Any exception from the tracker calls other than NumberFormatException propagates and skips
    // this store.
    tokenStore.setToken(token);
  }

  /**
   * Persisted as well as cached, so the value is read back by the next constructor.
   */
  @Override public void setShowNamePrompt(boolean showDialog) {
    showNamePrompt = showDialog;
    preferences.edit().putBoolean("SHOW_NAME_PROMPT", showDialog).apply();
  }

  @Override public boolean shouldShowNamePrompt() {
    return showNamePrompt;
  }

  /**
   * Notifications and shortcuts go first, then user and token; once setToken(null) runs,
   * isLoggedIn() is false, so later pushUserSettings calls return early.
   */
  @Override public void clear() {
    sessionCleaner.cancelAll();
    sessionCleaner.unregisterForPushNotifications();

    dataCache.removeAllShortcuts();
    // Read before setUser(null) drops the cached user, so the number survives logout and
    // getPreviousLoggedInNumber() can return it.
    String previouslyLoggedInNumber =
        user != null && user.getPhoneInfo() != null ? user.getPhoneInfo().getPhoneNumber() : null;

    setUser(null);
    setToken(null);
    // Putting a null string acts like a removal in SharedPreferences, so with no cached user
    // getPreviousLoggedInNumber() returns null.
    preferences.edit()
        .remove("IS_LINKED_USER")
        .remove("IS_OLD_USER")
        .remove("USER_NAME")
        .remove("USER_EMAIL")
        .putString("PREVIOUS_LOGGED_IN_NUMBER", previouslyLoggedInNumber)
        .apply();
    logoutHandler.clearCache();
  }

  /**
   * Only the in-memory flag changes; nothing is written to preferences.
   */
  @Override public void setLinkedUser(boolean linkedUser) {
    isLinkedUser = linkedUser;
  }

  /**
   * Pattern shared by the setters below: getUser() first so the cached user exists and any default
   * streaming mode is settled, then the preference write, then the cached field, then the change
   * event.
   */
  @Override public void setUserName(String name) {
    getUser();
    preferences.edit().putString("USER_NAME", name).apply();
    if (user != null) user.name = name;
    settingChangeEvent.publish();
  }

  @Override public void setEmail(String email) {
    getUser();
    preferences.edit().putString("USER_EMAIL", email).apply();
    if (user != null) user.email = email;
    settingChangeEvent.publish();
  }

  /**
   * Writes only when the value changes, but publishes the change event on every call.
   */
  @Override public void setHasUserDownloaded(boolean hasDownloaded) {
    if (hasDownloaded != hasUserDownloaded) {
      hasUserDownloaded = hasDownloaded;
      preferences.edit().putBoolean("HAS_USER_DOWNLOADED", hasDownloaded).apply();
    }
    settingChangeEvent.publish();
  }

  @Override public long getLoginTime() {
    return tokenStore.getLoginTime();
  }

  @Override public void setPushNotificationOn(boolean isNotificationOn) {
    getUser();
    preferences.edit().putBoolean("USER_IS_PUSH_NOTIFICATION_ON", isNotificationOn).apply();
    if (user != null) user.isNotificationOn = isNotificationOn;
    settingChangeEvent.publish();
  }

  @Override public void setOfflineModeNotificationEnabled(boolean offlineModeNotificationEnabled) {
    getUser();
    preferences.edit().putBoolean("USER_IS_OFFLINE_MODE_NOTIFICATION_ON", offlineModeNotificationEnabled).apply();
    if (user != null) user.offlineModeNotificationEnabled = offlineModeNotificationEnabled;
    settingChangeEvent.publish();
  }

  @Override public void setWifiOnlyDownload(boolean isWifiOnlyDownload) {
    getUser();
    preferences.edit().putBoolean("USER_IS_WIFI_ONLY_DOWNLOAD", isWifiOnlyDownload).apply();
    if (user != null) user.isWifiOnlyDownload = isWifiOnlyDownload;
    settingChangeEvent.publish();
  }

  @Override public void setStreamingEnabled(int streamEnable) {
    getUser();
    preferences.edit().putInt("USER_IS_STREAMING_ON", streamEnable).apply();
    if (user != null) user.streamingEnable = streamEnable;
    settingChangeEvent.publish();
  }

  /**
   * null removes the key, so a later rebuild in getUser() reads null back.
   */
  @Override public void setCanalId(String canalId) {
    getUser();
    if (canalId == null) {
      preferences.edit().remove("USER_CANAL_ID").apply();
    } else {
      preferences.edit().putString("USER_CANAL_ID", canalId).apply();
    }

    if (user != null) user.canalId = canalId;
    settingChangeEvent.publish();
  }

  @Override public void setImageUrl(String imageUrl) {
    getUser();
    if (imageUrl == null) {
      preferences.edit().remove("USER_PROFILE_IMAGE_URL").apply();
    } else {
      preferences.edit().putString("USER_PROFILE_IMAGE_URL", imageUrl).apply();
    }

    if (user != null) user.imageUrl = imageUrl;
    settingChangeEvent.publish();
  }

  /**
   * Stored as epoch milliseconds, e.g. a Date at 1000 ms is stored as 1000; null removes the key.
   * A Date whose getTime() is -1 also reads back as null, since -1 is the absent marker.
   */
  @Override public void setCanalExpiry(Date cgaCanalExpiry) {
    getUser();
    if (cgaCanalExpiry == null) {
      preferences.edit().remove("USER_CGA_EXPIRY_TIME").apply();
    } else {
      preferences.edit().putLong("USER_CGA_EXPIRY_TIME", cgaCanalExpiry.getTime()).apply();
    }

    if (user != null) user.cgaCanalExpiry = cgaCanalExpiry;
    settingChangeEvent.publish();
  }

  @Override public String getPreviousLoggedInNumber() {
    return preferences.getString("PREVIOUS_LOGGED_IN_NUMBER", null);
  }

  /**
   * Written to preferences first so a later observeLastSyncTime() re-reads the same value.
   */
  @Override public void setLastSyncTime(long lastSync) {
    preferences.edit().putLong("LAST_SYNC_TIMESTAMP", lastSync).apply();
    // Also pushes the new value to subscribers of observeLastSyncTime().
    lastSyncSubject.onNext(lastSync);
  }

  /**
   * A BehaviorSubject replays its latest value to each new subscriber, so late subscribers get the
   * current sync time at once.
   */
  private final BehaviorSubject<Long> lastSyncSubject = BehaviorSubject.create();

  /**
   * Each call re-emits the stored timestamp, 0 if never set, to all current subscribers before
   * returning the shared subject.
   */
  @Override public Observable<Long> observeLastSyncTime() {
    lastSyncSubject.onNext(preferences.getLong("LAST_SYNC_TIMESTAMP", 0L));
    return lastSyncSubject;
  }

  /**
   * Comes from Google Play services' InstanceID for the application context, not from the user or
   * the token.
   */
  @Override public String getDeviceId() {
    return InstanceID.getInstance(application.getApplicationContext()).getId();
  }

  /**
   * Called only from the constructor; an error is logged as a warning and leaves the stored
   * settings unchanged.
   */
  private void fetchUserSettings() {
    if (isLoggedIn() && NetworkInfoProvider.isConnected()) {
      userSettingsApi.getSettings()
          .subscribeOn(subscribeScheduler)
          .observeOn(observeScheduler)
          .subscribe(this::applyUserSettings, AppLog::warn);
    }
  }

  /**
   * A null payload changes nothing; offline-mode notification is not part of this update, so it
   * keeps its stored value.
   */
  private void applyUserSettings(Data<UserSettings> result) throws Exception {
    UserSettings settings = result.data;
    if (settings != null) {
      setStreamingEnabled(settings.streamingEnable);
      setPushNotificationOn(settings.pushNotifications);
      setWifiOnlyDownload(settings.wifiDownloadOnly);
    }
  }

  /**
   * Sends all four settings in one request; on success the reply overwrites the local values in
   * applyServerSettings, and on error it is only logged.
   */
  private void pushUserSettings(boolean wifiDownloadOnly, boolean pushNotifications, int streamingEnable,
      boolean offlineModeNotificationEnabled) {
    if (!isLoggedIn()) return;

    UserSettings settings = new UserSettings();
    settings.pushNotifications = pushNotifications;
    settings.wifiDownloadOnly = wifiDownloadOnly;
    settings.streamingEnable = streamingEnable;
    settings.offlineModeNotificationEnabled = offlineModeNotificationEnabled;

    userSettingsApi.updateSettings(settings)
        .subscribeOn(subscribeScheduler)
        .observeOn(observeScheduler)
        .subscribe(data -> applyServerSettings(settings, data), AppLog::warn);
  }

  /**
   * Takes three settings from the server reply but the offline-mode flag from the request that was
   * sent, so that flag ends as the sent value.
   */
  private void applyServerSettings(UserSettings settings, Data<UserSettings> data) throws Exception {
    setWifiOnlyDownload(data.data.wifiDownloadOnly);
    setPushNotificationOn(data.data.pushNotifications);
    setStreamingEnabled(data.data.streamingEnable);
    setOfflineModeNotificationEnabled(settings.offlineModeNotificationEnabled);
  }

  /**
   * Service countries get mode 2 and all others mode 1, e.g. a device outside a service country
   * stores 1 on its first getUser().
   */
  private int resolveStreamingMode() {
    if (CountryUtils.isServiceCountry(application)) {
      return 2;
    } else {
      return 1;
    }
  }
}
