package com.zenletor.drm;

import android.content.Context;
import android.content.SharedPreferences;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmHelper;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmType;
import com.branovex.android.player.DrmKeyStorage;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.ui.UserSession;
import com.zenletor.entity.drm.DrmLicenseInfo;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Offline DRM licences through the LicenseFetcher and the player SDK. What is known of the licence
 * of each content (its asset, when it was loaded, until when its keys hold) is kept in the shared
 * preferences under the content id.
 */
public final class DrmManagerImpl implements DrmManager {

    private static final String LICENSE_INFO_KEY = "com.zenletor.drm.license_info_";

    private final DeviceWhitelistCheck deviceCheck;
    private final LicenseFetcher licenseFetcher;
    private final SharedPreferences preferences;
    private volatile boolean ready = true;

    public DrmManagerImpl(Context context, BuildInfo buildInfo, DeviceWhitelistCheck deviceCheck,
                          LicenseFetcher licenseFetcher, SharedPreferences preferences) {
        this.deviceCheck = deviceCheck;
        this.licenseFetcher = licenseFetcher;
        this.preferences = preferences;
    }

    /** Devices of the OMA list play OMA-DRM; the others Widevine. */
    private DrmType drmType() {
        return deviceCheck.isWhitelisted() ? DrmType.Oma : DrmType.Widevine;
    }

    @Override
    public DrmTodayConfiguration getPrerollConfiguration() {
        return licenseFetcher.createPrerollConfiguration(drmType());
    }

    @Override
    public DrmTodayConfiguration getDrmConfiguration(long contentId) {
        return licenseFetcher.createContentConfiguration(contentId, drmType());
    }

    /**
     * What a Cast receiver needs to play the content: its manifest, the licence server and the
     * licence request data, as JSON.
     */
    @Override
    public String buildLicenseUrl(UserSession userSession, String offlineId, long movieId) {
        DrmTodayConfiguration configuration = getDrmConfiguration(movieId);
        try {
            return new JSONObject()
                    .put("url", offlineId)
                    .put("licenseUrl", configuration.getLicenseUrl())
                    .put("assetId", configuration.assetId)
                    .put("customData", configuration.getRequestJson())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void requestLicense(long contentId, String url, DrmCallback callback) {
        licenseFetcher.fetchLicense(contentId, url, drmType(), new DrmCallback() {
            @Override
            public void onSuccess() {
                saveLicenseInfo(contentId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /** The keys the SDK stored under the content's asset id hold until their validity ends. */
    private void saveLicenseInfo(long contentId) {
        String assetId = getDrmConfiguration(contentId).offlineId;
        DrmKeyStorage keys = PlayerSDK.drmSystem.getKey(assetId);
        long expiry = keys != null ? keys.keyValidUntilMs : -1;
        DrmLicenseInfo info = new DrmLicenseInfo(assetId, DateTime.now().getMillis(), false, expiry, daysUntil(expiry));
        preferences.edit().putString(LICENSE_INFO_KEY + contentId, DrmLicenseInfo.serialize(info)).apply();
    }

    private static int daysUntil(long expiry) {
        return expiry <= 0 ? -1 : Days.daysBetween(DateTime.now(), new DateTime(expiry)).getDays();
    }

    /**
     * The stored licence of the content, null when none was loaded; it needs renewal once it has
     * expired. A content whose stream needs no keys has no expiry.
     */
    @Override
    public DrmLicenseInfo getLicenseInfo(long contentId) {
        String json = preferences.getString(LICENSE_INFO_KEY + contentId, null);
        if (json == null) {
            return null;
        }
        DrmLicenseInfo info = DrmLicenseInfo.deserialize(json);
        if (info.getExpiryTimestamp() <= 0) {
            return info;
        }
        boolean expired = licenseFetcher.isLicenseExpired(info.getLastRenewalTimestamp(), info.getExpiryTimestamp());
        return new DrmLicenseInfo(info.getAssetId(), info.getLastRenewalTimestamp(), expired,
                info.getExpiryTimestamp(), daysUntil(info.getExpiryTimestamp()));
    }

    @Override
    public String getLicenseServerUrl() {
        return getPrerollConfiguration().getLicenseUrl();
    }

    @Override
    public void initialize() {
        ready = true;
    }

    @Override
    public void reset() {
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void refresh() {
        initialize();
    }

    /** Whether a stored licence has expired. */
    @Override
    public boolean isLicenseExpired() {
        for (long contentId : storedContentIds()) {
            DrmLicenseInfo info = getLicenseInfo(contentId);
            if (info != null && info.getNeedsRenewal()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDrmSupported() {
        return DrmHelper.isSchemeSupported(drmType());
    }

    @Override
    public void addLicenseListener(LicenseLoadedListener listener) {
        licenseFetcher.addListener(listener);
    }

    @Override
    public void releaseLicense(long contentId) {
        DrmLicenseInfo info = getLicenseInfo(contentId);
        if (info != null) {
            PlayerSDK.drmSystem.removeKey(info.getAssetId());
        }
        preferences.edit().remove(LICENSE_INFO_KEY + contentId).apply();
    }

    @Override
    public DeviceWhitelistCheck getDeviceCheck() {
        return deviceCheck;
    }

    /**
     * Drops the licence requests that wait behind the one being loaded; their callers are told.
     */
    @Override
    public void cancel() {
        List<LicenseFetcher.LicenseRequest> dropped = new ArrayList<>();
        synchronized (LicenseFetcher.getLock(licenseFetcher)) {
            LinkedList<LicenseFetcher.LicenseRequest> queue = LicenseFetcher.getLicenseLoadingQueue(licenseFetcher);
            while (queue.size() > 1) {
                dropped.add(queue.removeLast());
            }
        }
        for (LicenseFetcher.LicenseRequest request : dropped) {
            AppLog.debug("Licence request cancelled for contentId: " + request.getContentId());
            if (request.getCallback() != null) {
                request.getCallback().onError(new IllegalStateException("Licence request cancelled"));
            }
        }
    }

    /** Forgets every licence: the stored ones and the keys the SDK keeps. */
    @Override
    public void clearCache() {
        SharedPreferences.Editor editor = preferences.edit();
        for (long contentId : storedContentIds()) {
            DrmLicenseInfo info = getLicenseInfo(contentId);
            if (info != null) {
                PlayerSDK.drmSystem.removeKey(info.getAssetId());
            }
            editor.remove(LICENSE_INFO_KEY + contentId);
        }
        editor.apply();
    }

    private List<Long> storedContentIds() {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(LICENSE_INFO_KEY)) {
                ids.add(Long.parseLong(entry.getKey().substring(LICENSE_INFO_KEY.length())));
            }
        }
        return ids;
    }
}
