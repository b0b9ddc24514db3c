package com.branovex.android.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.os.Bundle;

import com.branovex.android.PlayerDefaults;
import com.branovex.android.network.Request;
import com.branovex.android.network.RequestModifier;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The licence server stand-in on 127.0.0.1 refuses every licence, as the real one does without a valid token. */
@RunWith(RobolectricTestRunner.class)
public class NetworkDrmCallbackTest {

    private HttpServer server;
    private final Map<String, Object> received = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.put("path", exchange.getRequestURI().toString());
            received.put("method", exchange.getRequestMethod());
            received.put("contentType", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            received.put("token", String.valueOf(exchange.getRequestHeaders().getFirst("x-dt-auth-token")));
            received.put("body", readAll(exchange.getRequestBody()));
            byte[] refusal = "Not authorized".getBytes();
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
    public void licenceRequestCarriesExtrasAndModifiedUrlAndTheRefusalComesBackAsDrmError() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Bundle extras = new Bundle();
        extras.putString("x-dt-auth-token", "token-1");
        DrmConfiguration configuration = new DrmConfiguration(base + "/licence", false, DrmType.Widevine,
                DrmType.Widevine, null, extras, false);
        RequestModifier modifier = new RequestModifier() {
            @Override
            public Request modify(Request request) {
                assertEquals(4, request.requestType);
                request.setUri(Uri.parse(request.getUri() + "?assetId=movie-7"));
                return request;
            }
        };
        NetworkDrmCallback callback = new NetworkDrmCallback(configuration, Collections.singletonList(modifier), null);
        byte[] challenge = {8, 1, 18, 4, 1, 2, 3, 4};

        try {
            callback.executeKeyRequest(PlayerDefaults.drmSystemIdA, new ExoMediaDrm.DefaultKeyRequest(challenge, ""));
            fail("the licence server refuses");
        } catch (IOException e) {
            assertTrue(e.getCause() instanceof DrmException);
            assertTrue(e.getCause().getMessage().contains("could not be authorized"));
        }
        assertEquals("/licence?assetId=movie-7", received.get("path"));
        assertEquals("POST", received.get("method"));
        assertEquals("application/octet-stream", received.get("contentType"));
        assertEquals("token-1", received.get("token"));
        assertArrayEquals(challenge, (byte[]) received.get("body"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
