// Stand-in for the Facebook SDK (com.facebook.android:facebook-core 5.15.3): AccessToken. Holds what it is
// built with; the current token lives in memory only (none until a login or a caller sets one).
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;
    private final Set<String> expiredPermissions;
    private final AccessTokenSource source;
    private final Date expires;
    private final Date lastRefresh;
    private final Date dataAccessExpirationTime;

    public AccessToken(String accessToken,
                       String applicationId,
                       String userId,
                       Collection<String> permissions,
                       Collection<String> declinedPermissions,
                       Collection<String> expiredPermissions,
                       AccessTokenSource accessTokenSource,
                       Date expirationTime,
                       Date lastRefreshTime,
                       Date dataAccessExpirationTime) {
        requireNotEmpty(accessToken, "accessToken");
        requireNotEmpty(applicationId, "applicationId");
        requireNotEmpty(userId, "userId");
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = copy(permissions);
        this.declinedPermissions = copy(declinedPermissions);
        this.expiredPermissions = copy(expiredPermissions);
        this.source = accessTokenSource != null ? accessTokenSource : AccessTokenSource.FACEBOOK_APPLICATION_WEB;
        this.expires = expirationTime != null ? expirationTime : new Date(Long.MAX_VALUE);
        this.lastRefresh = lastRefreshTime != null ? lastRefreshTime : new Date();
        this.dataAccessExpirationTime = dataAccessExpirationTime != null
                ? dataAccessExpirationTime : new Date(Long.MAX_VALUE);
    }

    /** The token of the logged-in user, or null when nobody is logged in with Facebook. */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + " permissions:" + permissions + "}";
    }

    private static Set<String> copy(Collection<String> values) {
        return values == null
                ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(values));
    }

    private static void requireNotEmpty(String value, String name) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be null or empty");
        }
    }
}
