/*
 * Builds the HTTP headers and the licence URI for DRMtoday requests from a DrmTodayConfiguration.
 * The headers carry the Base64-encoded request JSON, an optional auth token and scheme-specific
 * content settings. The URI starts from the configuration's licence URL and adds log, session,
 * user and time parameters, plus asset and variant when present.
 */
package com.branovex.android.drm;

import android.net.Uri;
import android.util.Base64;

import com.branovex.util.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DrmUriFactory {

    /**
     * Produces compact timestamps with milliseconds and a trailing Z. The static block sets UTC,
     * so output does not depend on the device's time zone.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'", Locale.US);
    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static void addRequestHeaders(DrmTodayConfiguration config, Map<String, String> headers) {
        String messageToEncode = config.getRequestJson();
        Logger.debug("DrmTodayUriFactory", "DRMToday Custom data: " + messageToEncode);
        // NO_WRAP keeps the encoded JSON on one line, since a line break cannot sit inside a
        // header value.
        headers.put("dt-custom-data", Base64.encodeToString(messageToEncode.getBytes(), Base64.NO_WRAP));
        if (config.authToken != null) {
            Logger.debug("DrmTodayUriFactory", "Adding authToken to request properties");
            headers.put("x-dt-auth-token", config.authToken);
        }
        // Only PlayReady and Widevine get an explicit content type; OMA and other schemes add no
        // Content-Type here.
        if (config.drmType == DrmType.Playready) {
            Logger.debug("DrmTodayUriFactory", "Setting content-type to text/xml");
            headers.put("Content-Type", "text/xml");
        } else if (config.drmType == DrmType.Widevine) {
            Logger.debug("DrmTodayUriFactory", "Setting content-type to application/octet-stream");
            headers.put("Content-Type", "application/octet-stream");
        }
        if (config.drmType == DrmType.Playready) {
            Logger.debug("DrmTodayUriFactory", "Setting SOAPAction for PlayReady request");
            headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        }
    }

    /**
     * Build the {@link Uri} for the {@link DrmTodayConfiguration}
     * with the current time as drmTime.
     */
    public static Uri.Builder buildUriNow(DrmTodayConfiguration config) {
        return buildUri(config, currentDrmTime());
    }

    /**
     * Build the {@link Uri} for the {@link DrmTodayConfiguration}
     * at the given drmTime.
     */
    public static Uri.Builder buildUri(DrmTodayConfiguration config, String drmTime) {
        // The config and its url are checked first. The URI itself comes from getLicenseUrl, which
        // may use the onboard server URL instead.
        if (config == null) {
            throw new NullPointerException("No DRMToday configuration specified");
        } else if (config.url == null) {
            throw new NullPointerException("No DRMToday URL specified in configuration");
        }
        final Uri licenseUri = Uri.parse(config.getLicenseUrl());
        final Uri.Builder builder = licenseUri.buildUpon()
                .appendQueryParameter("logRequestId", config.logRequestId)
                .appendQueryParameter("sessionId", config.sessionId)
                .appendQueryParameter("userId", config.userId)
                .appendQueryParameter("drmTime", drmTime);
        // Null or empty asset and variant ids are left out rather than sent as empty parameters.
        if (config.assetId != null && !config.assetId.isEmpty()) {
            builder.appendQueryParameter("assetId", config.assetId);
        }
        if (config.variantId != null && !config.variantId.isEmpty()) {
            builder.appendQueryParameter("variantId", config.variantId);
        }
        return builder;
    }

    private static String currentDrmTime() {
        final Date instant = new Date();
        instant.setTime(System.currentTimeMillis());
        return DATE_FORMAT.format(instant);
    }
}
