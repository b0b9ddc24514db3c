/*
 * Sends provisioning and license requests over HTTP through DrmHelper.postRequest, with behaviour
 * chosen by the DrmConfiguration's scheme, URL and extras. Request interceptors may rewrite the
 * URL, headers and body before sending, and response interceptors may rewrite the body afterwards.
 * Each interceptor receives the previous one's output, in list order. For Widevine licenses, a
 * JSON response carrying a Base64 license is unwrapped to the raw license bytes.
 */
package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.branovex.android.network.Request;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.Response;
import com.branovex.android.network.ResponseModifier;
import com.branovex.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(18)
public class NetworkDrmCallback implements com.google.android.exoplayer2.drm.MediaDrmCallback {

    private final DrmConfiguration configuration;
    /**
     * Either interceptor list may be null, which skips that stage entirely.
     */
    private final List<RequestModifier> requestInterceptors;
    private final List<ResponseModifier> responseInterceptors;

    public NetworkDrmCallback(DrmConfiguration configuration, List<RequestModifier> interceptors, List<ResponseModifier> responseInterceptors) {
        this.configuration = configuration;
        this.requestInterceptors = interceptors;
        this.responseInterceptors = responseInterceptors;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] executeProvisionRequest(UUID uuid, com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest request) throws Exception {
        byte[] body = null;
        Map<String, String> headers = null;
        String url = request.getDefaultUrl();
        // Widevine sends the request data in the URL instead of the body
        if (configuration.drmType == DrmType.Widevine) {
            // For Widevine the request data is appended as text after '&' on the default URL, and
            // the POST then carries no body.
            url += "&signedRequest=" + new String(request.getData());
        }
        if (configuration.drmType != DrmType.Widevine) {
            body = request.getData();
        }
        if (requestInterceptors != null) {
            // Headers start as null, so without interceptors postRequest sends only its User-Agent
            // header.
            Request request0 = new Request(3, Uri.parse(url), null, body);
            for (RequestModifier interceptor : requestInterceptors) {
                request0 = interceptor.modify(request0);
            }
            body = request0.getBody();
            headers = request0.headers;
            url = request0.getUri().toString();
        }
        Map<String, List<String>> responseHeaders = new HashMap<>();
        // The response headers map is filled only when the request succeeds; on failure
        // postRequest throws.
        byte[] result = DrmHelper.postRequest(url, body, headers, responseHeaders);
        // Intercept
        if (responseInterceptors != null) {
            Response drmResponse = new Response(3, Uri.parse(url), responseHeaders, result);
            for (ResponseModifier interceptor : responseInterceptors) {
                drmResponse = interceptor.modify(drmResponse);
            }
            result = drmResponse.getBody();
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] executeKeyRequest(UUID uuid, com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest request) throws Exception {
        Map<String, String> headers;
        String url = request.getDefaultUrl();
        // An empty or null server-suggested URL falls back to the configured URL.
        if (TextUtils.isEmpty(url)) {
            url = configuration.url;
        }
        Logger.info("DrmCallback", "Executing DRM request to : " + url);
        headers = new HashMap<>();
        // Playready gets SOAP headers and Widevine gets an octet-stream type; any other scheme
        // gets no Content-Type here.
        if (configuration.drmType == DrmType.Playready) {
            headers.put("Content-Type", "text/xml");
            headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        } else if (configuration.drmType == DrmType.Widevine) {
            headers.put("Content-Type", "application/octet-stream");
        }
        // Extras are added after the scheme headers, so an extra with the same name replaces them;
        // null values are skipped.
        if (configuration.extras != null) {
            for (String key : configuration.extras.keySet()) {
                Object extra = configuration.extras.get(key);
                if (extra != null) {
                    headers.put(key, extra.toString());
                }
            }
        }
        Uri uri = Uri.parse(url);
        byte[] body = request.getData();
        if (requestInterceptors != null) {
            Request request0 = new Request(4, uri, headers, body);
            for (RequestModifier interceptor : requestInterceptors) {
                request0 = interceptor.modify(request0);
            }
            body = request0.getBody();
            headers = request0.headers;
            uri = request0.getUri();
        }
        Map<String, List<String>> headersOut = new HashMap<>();
        byte[] bytes = DrmHelper.postRequest(uri.toString(), body, headers, headersOut);
        byte[] result;
        if (responseInterceptors != null) {
            Response drmResponse = new Response(4, uri, headersOut, bytes);
            for (ResponseModifier responseModifier : responseInterceptors) {
                drmResponse = responseModifier.modify(drmResponse);
            }
            result = drmResponse.getBody();
        } else {
            result = bytes;
        }
        if (configuration.drmType == DrmType.Widevine) {
            // The identity check unwraps JSON only when no response interceptor replaced the
            // array; a body returned by an interceptor is passed through as is.
            if (result != null && result == bytes) {
                String data = new String(result);
                // The response may be JSON with a Base64 encoded license
                try {
                    JSONObject object = new JSONObject(data);
                    // Example: a response of {"license":"<Base64>"} returns the decoded bytes.
                    // Non-JSON text, or JSON without a license key, raises JSONException and the
                    // raw bytes are returned.
                    String license = object.getString("license");
                    return Base64.decode(license, Base64.DEFAULT);
                } catch (JSONException e) {
                    Logger.warn("DrmCallback", "DRM response is not in JSON format!");
                    return result;
                }
            }
        }
        return result;
    }

}
