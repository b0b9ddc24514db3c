/*
 * Runs DRM provisioning and license-key HTTP requests for the media DRM layer. Both paths build a
 * Request, pass it through each request interceptor in list order, post it with DrmHelper, and
 * then pass the response through each response interceptor. A license response is parsed as JSON:
 * the Base64 "license" field is decoded and returned, and the key IDs under "supported_tracks" are
 * kept for getSupportedUuids. The server Date header is stored for getTimeOffset. A tracking token
 * from the response headers is sent back on the next license request. release clears the token and
 * the key list but keeps the stored time.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.branovex.android.drm.DrmException;
import com.branovex.android.drm.DrmHelper;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUriFactory;
import com.branovex.android.network.Request;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.Response;
import com.branovex.android.network.ResponseModifier;
import com.branovex.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles
 * <ul>
 * <li>Provisioning requests</li>
 * <li>License requests</li>
 * </ul>
 */
@TargetApi(18)
class DrmTodayCallback2 implements DrmSessionProvider {
    /**
     * Pattern for HTTP Date header values; Locale.US makes English day and month names parse
     * whatever the device locale is.
     */
    public static final SimpleDateFormat HTTP_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    private static final String TAG = "DRMTodayCallback";
    private static final String TRACKING_TOKEN_HEADER = "x-dt-csl-tracking-token";
    /**
     * Used only when the key request has no default URL, to build the license URI and its headers.
     */
    private DrmTodayConfiguration drmConfiguration;
    private List<UUID> supportedTracks;
    private final List<RequestModifier> requestInterceptors;
    private final List<ResponseModifier> responseInterceptors;
    /**
     * Token from the last successful license response; it is echoed in the next license request
     * until release clears it.
     */
    private String trackingToken;
    /**
     * Epoch milliseconds of the last parsed server Date header; it stays -1 until one is parsed.
     */
    private long originTimeMs;

    DrmTodayCallback2(DrmTodayConfiguration drmConfiguration, List<RequestModifier> requestInterceptors, List<ResponseModifier> responseInterceptors) {
        this.drmConfiguration = drmConfiguration;
        this.requestInterceptors = requestInterceptors;
        this.responseInterceptors = responseInterceptors;
        this.originTimeMs = -1;
    }


    @Override
    public byte[] executeProvisionRequest(UUID uuid, com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest request) throws Exception {
        String host = request.getDefaultUrl();
        byte[] body = request.getData();
        // The signed request is joined with "&", so the default URL must already carry a query
        // string; the bytes become text with the platform charset.
        String provisionUrl = host + "&signedRequest=" + new String(body);
        try {
            Logger.info(TAG, "Executing DRMToday Provisioning request to : " + provisionUrl);
            // The payload now travels in the URL, so the POST starts with no body and no headers
            // unless an interceptor adds them.
            body = null;
            Map<String, String> headers = null;
            if (requestInterceptors != null) {
                // Interceptors see type 3 here, while license requests use 4. Each interceptor
                // receives the previous one's result and may replace the URI, headers or body.
                Request r = new Request(3, Uri.parse(provisionUrl), headers, body);
                for (RequestModifier interceptor : requestInterceptors) {
                    r = interceptor.modify(r);
                }
                provisionUrl = r.getUri().toString();
                headers = r.headers;
                body = r.getBody();
            }

            HashMap<String, List<String>> responseHeaders = new HashMap<>();
            // postRequest fills responseHeaders, which are then handed to the response
            // interceptors together with the body.
            body = DrmHelper.postRequest(provisionUrl, body, headers, responseHeaders);
            if (responseInterceptors != null) {
                Response response = new Response(3, Uri.parse(provisionUrl), responseHeaders, body);
                for (ResponseModifier interceptor : responseInterceptors) {
                    response = interceptor.modify(response);
                }
                body = response.getBody();
            }
            return body;
        } catch (IOException e) {
            // Only IOException is wrapped; any other exception, including one thrown by an
            // interceptor, propagates unchanged.
            throw new DrmException("Provisioning failed", 5, e);
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest request) throws Exception {

        String host = request.getDefaultUrl();
        Map<String, String> headers = null;
        Uri actualLicenseServerUri;
        // With no platform URL, the URI and headers come from the configuration, and the proxy
        // path is added only for configurations that are not onboard. A platform-supplied URL is
        // used as given, with no configuration headers.
        if (TextUtils.isEmpty(host)) {
            Uri.Builder builder = DrmUriFactory.buildUriNow(drmConfiguration);
            if (!drmConfiguration.onboard) {
                builder.appendEncodedPath("license-proxy-widevine/cenc/");
            }
            actualLicenseServerUri = builder.build();
            headers = new HashMap<>();
            DrmUriFactory.addRequestHeaders(drmConfiguration, headers);
        } else {
            actualLicenseServerUri = Uri.parse(host);
        }

        Logger.info(TAG, "Executing DRMToday request to : " + actualLicenseServerUri);

        HashMap<String, List<String>> responseHeader = new HashMap<>();
        // The header map is created on demand, so the token is attached even when the platform URL
        // path left headers null.
        if (trackingToken != null) {
            Logger.debug(TAG, "Attaching CSL Tracking token");
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put("x-dt-csl-tracking-token", trackingToken);
        }

        byte[] body = request.getData();
        byte[] response;
        if (requestInterceptors != null) {
            // Interceptors run before the try block, so their exceptions are not converted into
            // DrmException.
            Request r = new Request(4, actualLicenseServerUri, headers, body);
            for (RequestModifier interceptor : requestInterceptors) {
                r = interceptor.modify(r);
            }
            actualLicenseServerUri = r.getUri();
            headers = r.headers;
            body = r.getBody();
        }

        try {
            response = DrmHelper.postRequest(actualLicenseServerUri.toString(), body, headers, responseHeader);
            if (responseInterceptors != null) {
                Response r = new Response(4, actualLicenseServerUri, responseHeader, response);
                for (ResponseModifier interceptor : responseInterceptors) {
                    r = interceptor.modify(r);
                }
                response = r.getBody();
            }
        } catch (java.io.FileNotFoundException e) {
            // A missing resource is reported with code 3 and no cause.
            throw new DrmException("License Key not found", 3);
        } catch (IOException e) {
            // An IOException that wraps a DrmException rethrows that inner exception, so its own
            // code survives; any other IOException becomes code 4 with the IO error as cause.
            Throwable cause = e.getCause();
            if (cause != null && cause instanceof DrmException) {
                throw (DrmException) cause;
            }
            throw new DrmException("Error during license acquisition", 4, e);
        }
        // The lookup uses the exact key "Date" and only its first value. A parse failure only logs
        // and leaves the previous origin time in place.
        final List<String> dateHeader = responseHeader.get("Date");
        if (dateHeader != null && dateHeader.size() > 0) {
            final String date = dateHeader.get(0);
            try {
                final Date parsedDate = HTTP_DATE_FORMAT.parse(date);
                originTimeMs = parsedDate.getTime();
            } catch (ParseException e) {
                Logger.warn(TAG, "Could not parse origin Date: " + e);
            }
        }

        String keyBase64;
        try {
            JSONObject licenseResponse = new JSONObject(new String(response));
            // Tracks are parsed before "license" is read, so a response without a license field
            // still replaces supportedTracks before parsing fails with code 0.
            parseSupportedTracks(licenseResponse);
            keyBase64 = licenseResponse.getString("license");
        } catch (JSONException e) {
            Logger.error(TAG, "Error while parsing DRMToday response: " + new String(response), e);
            throw new DrmException("Error while parsing response", 0, e);
        }

        // The token is taken only after the JSON parsed, so a failed response leaves the previous
        // token in place.
        extractTrackingToken(responseHeader);
        return Base64.decode(keyBase64, Base64.DEFAULT);

    }

    @Override
    public void release() {
        // originTimeMs is not reset, so getTimeOffset still reports the last server time after
        // release.
        trackingToken = null;
        if (supportedTracks != null) {
            supportedTracks.clear();
        }
    }

    /**
     * A missing header returns early. With several values the first one wins and a warning is
     * logged; an empty list leaves the current token unchanged.
     */
    private void extractTrackingToken(HashMap<String, List<String>> headers) {
        List<String> tokens = headers.get(TRACKING_TOKEN_HEADER);
        if (tokens == null) {
            return;
        }
        if (tokens.size() > 1) {
            Logger.warn(TAG, "Found more than one tracking token in response header");
        }

        if (tokens.size() >= 1) {
            trackingToken = tokens.get(0);
            Logger.debug(TAG, "Extracted CSL Tracking token " + trackingToken);
        }
    }

    /**
     * Any failure, such as a missing array or a bad key_id, clears the list instead of leaving it
     * partly filled. If the array is missing, the list from an earlier response is cleared, or
     * stays null if none was ever created.
     */
    private void parseSupportedTracks(JSONObject licenseResponse) {
        try {
            final JSONArray supportedTracksArray = licenseResponse.getJSONArray("supported_tracks");
            supportedTracks = new ArrayList<>();
            for (int i = 0; i < supportedTracksArray.length(); i++) {
                JSONObject track = supportedTracksArray.getJSONObject(i);
                final UUID uuid = DrmHelper.uuidFromBase64(track.getString("key_id"));
                Logger.info(TAG, "Found license support for KID: " + uuid + " [" + track.getString("type") + "]");
                supportedTracks.add(uuid);
            }
        } catch (Exception e) {
            if (supportedTracks != null) {
                supportedTracks.clear();
            }
            Logger.warn(TAG, "Unable to extract supported track KID(s) from response. Skipping.");
        }
    }

    @Override
    public List<UUID> getSupportedUuids() {
        // Callers get a copy, so they cannot change the stored list; the result is null until some
        // license response reached track parsing.
        return supportedTracks == null ? null : new ArrayList<>(supportedTracks);
    }

    @Override
    public long getTimeOffset() {
        // This returns the absolute server time from the Date header in epoch milliseconds, or -1,
        // and not a difference from local time.
        return originTimeMs;
    }
}
