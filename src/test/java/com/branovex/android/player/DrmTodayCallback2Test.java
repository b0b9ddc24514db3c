package com.branovex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.util.Base64;

import com.branovex.android.PlayerDefaults;
import com.branovex.android.drm.DrmException;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmType;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DRMtoday licence server stand-in on 127.0.0.1 refuses every licence. */
@RunWith(RobolectricTestRunner.class)
public class DrmTodayCallback2Test {

    private HttpServer server;
    private final Map<String, String> received = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.put("uri", exchange.getRequestURI().toString());
            received.put("customData", String.valueOf(exchange.getRequestHeaders().getFirst("dt-custom-data")));
            byte[] refusal = "{\"message\":\"Not authorized\"}".getBytes();
            exchange.sendResponseHeaders(403, refusal.length);
            exchange.getResponseBody().write(refusal);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void widevineLicenceRequestNamesAssetUserAndSessionAndIsRefused() throws Exception {
        DrmTodayConfiguration configuration = new DrmTodayConfiguration.Builder(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/", "user-1", "session-9", "merchant-3",
                "asset-7", DrmType.Widevine).setOfflineId("asset-7").build();
        DrmTodayCallback2 callback = new DrmTodayCallback2(configuration, null, null);

        try {
            callback.executeKeyRequest(PlayerDefaults.drmSystemIdA, new ExoMediaDrm.DefaultKeyRequest(new byte[] {8, 1}, ""));
            fail("the licence server refuses");
        } catch (DrmException e) {
            assertTrue(e.getMessage().contains("could not be authorized"));
        }

        Uri uri = Uri.parse(received.get("uri"));
        assertEquals("/license-proxy-widevine/cenc/", uri.getPath());
        assertEquals("asset-7", uri.getQueryParameter("assetId"));
        assertEquals("user-1", uri.getQueryParameter("userId"));
        assertEquals("session-9", uri.getQueryParameter("sessionId"));
        assertEquals(32, uri.getQueryParameter("logRequestId").length());
        JSONObject customData = new JSONObject(new String(Base64.decode(received.get("customData"), Base64.DEFAULT)));
        assertEquals("merchant-3", customData.getString("merchant"));
    }
}
