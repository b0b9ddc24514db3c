package com.zenletor.core.ui;

import com.zenletor.core.model.User;
import com.zenletor.entity.Token;

import io.reactivex.Observable;

import java.util.Date;

/**
 * Holds the login token, the user and per-device settings for the current session.
 */
public interface UserSession {
    void setToken(Token token);

    Token getToken();

    /**
     * Sets the session user.
     */
    void setUser(User user);

    boolean isLoggedIn();

    User getUser();

    void clear();

    void setEmail(String email);

    void setUserName(String name);

    void setShowNamePrompt(boolean showNamePrompt);

    void setLinkedUser(boolean linkedUser);

    void setPushNotificationOn(boolean pushNotificationOn);

    /**
     * Takes the same int flag that User.streamingEnable stores.
     */
    void setStreamingEnabled(int streamingEnable);

    boolean shouldShowNamePrompt();

    void setWifiOnlyDownload(boolean wifiOnlyDownload);

    void setHasUserDownloaded(boolean hasUserDownloaded);

    /**
     * Stores the time of the last finished content sync as a long.
     */
    void setLastSyncTime(long lastSyncTime);

    void setCanalId(String canalId);

    void setImageUrl(String imageUrl);

    void setCanalExpiry(Date renewDate);

    String getPreviousLoggedInNumber();

    long getLoginTime();

    String getDeviceId();

    void setOfflineModeNotificationEnabled(boolean offlineModeNotificationEnabled);

    /**
     * Emits the last sync timestamp: each call emits the stored one, setLastSyncTime each new one.
     */
    Observable<Long> observeLastSyncTime();
}
