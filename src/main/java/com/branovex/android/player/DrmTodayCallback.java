/*
 * Carries out the two network calls a MediaDrm session needs, device provisioning and license
 * acquisition, by POSTing through DrmHelper.postRequest. Both paths share the same optional
 * modifier lists: a Request passes through every RequestModifier in list order, each getting the
 * previous one's output, before sending, and the reply body passes through every ResponseModifier
 * the same way. The license URL and headers come from the DrmTodayConfiguration via DrmUriFactory,
 * while provisioning uses the URL the DRM framework supplies. I/O failures are rethrown as
 * DrmException.
 */
package com.branovex.android.player;

import android.annotation.TargetApi;
import android.net.Uri;

import com.branovex.android.drm.DrmException;
import com.branovex.android.drm.DrmHelper;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUriFactory;
import com.branovex.android.network.Request;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.Response;
import com.branovex.android.network.ResponseModifier;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@TargetApi(18)
class DrmTodayCallback implements com.google.android.exoplayer2.drm.MediaDrmCallback {

    /**
     * Either list may be null, which skips that filtering stage; an empty list still builds the
     * Request or Response but leaves it unchanged.
     */
    private final List<RequestModifier> requestFilters;
    private final List<ResponseModifier> responseFilters;
    private DrmTodayConfiguration drmTodayConfiguration;

    public DrmTodayCallback(DrmTodayConfiguration drmTodayConfiguration, List<RequestModifier> requestFilters, List<ResponseModifier> responseFilters) {
        this.drmTodayConfiguration = drmTodayConfiguration;
        this.requestFilters = requestFilters;
        this.responseFilters = responseFilters;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest provisionRequest) throws Exception {
        try {
            byte[] tempData = provisionRequest.getData();
            String tempUrl = provisionRequest.getDefaultUrl();
            // Is passed to postRequest as null when there are no request filters, so provisioning
            // then adds no headers of its own.
            Map<String, String> tempHeaders = null;
            if (requestFilters != null) {
                Request r = new Request(3, Uri.parse(tempUrl), null, tempData);
                for (com.branovex.android.network.RequestModifier modifier : requestFilters) {
                    r = modifier.modify(r);
                }
                tempData = r.getBody();
                tempHeaders = r.headers;
                tempUrl = r.getUri().toString();
            }
            HashMap<String, List<String>> headers = new HashMap<>();
            // headers is handed to postRequest as a separate map, and it is what the response
            // filters later see as the reply headers.
            byte[] result = DrmHelper.postRequest(tempUrl, tempData, tempHeaders, headers);

            if (responseFilters != null) {
                Response r = new Response(3, Uri.parse(tempUrl), headers, result);
                for (com.branovex.android.network.ResponseModifier modifier : responseFilters) {
                    r = modifier.modify(r);
                }
                result = r.getBody();
            }
            return result;
        } catch (IOException e) {
            throw new DrmException("Provisioning failed", 5, e);
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest keyRequest) throws Exception {
        Uri.Builder uriBuilder = DrmUriFactory.buildUriNow(drmTodayConfiguration);
        uriBuilder.appendEncodedPath("license-proxy-headerauth/drmtoday/RightsManager.asmx");

        Uri uri = uriBuilder.build();

        Map<String, String> headers = new HashMap<>();

        // Added before the filters run, so a RequestModifier can see and replace the configured
        // headers.
        DrmUriFactory.addRequestHeaders(drmTodayConfiguration, headers);

        byte[] tempData = keyRequest.getData();

        if (requestFilters != null) {
            Request r = new Request(4, uri, headers, tempData);
            for (com.branovex.android.network.RequestModifier modifier : requestFilters) {
                r = modifier.modify(r);
            }
            tempData = r.getBody();
            headers = r.headers;
            uri = r.getUri();
        }
        // Logged after filtering, so the message shows the URI actually posted to.
        com.branovex.util.Logger.info("PR-DRMTodayCallback", "Executing DRMToday request to : " + uri);

        try {
            HashMap<String, List<String>> headersOut = new HashMap<>();

            byte[] result = DrmHelper.postRequest(uri.toString(), tempData, headers, headersOut);

            if (responseFilters != null) {
                Response r = new Response(4, uri, headersOut, result);
                for (com.branovex.android.network.ResponseModifier modifier : responseFilters) {
                    r = modifier.modify(r);
                }
                result = r.getBody();
            }

            return result;
        } catch (FileNotFoundException e) {
            throw new DrmException("License Key not found", 3);
        } catch (IOException e) {
            throw new DrmException("Error during license acquisition", 4, e);
        }
    }

}
