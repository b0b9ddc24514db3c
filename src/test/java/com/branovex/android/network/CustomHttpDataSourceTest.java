package com.branovex.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomHttpDataSourceTest {

    private HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/old/manifest.mpd")) {
                exchange.getResponseHeaders().add("Location", "../new/manifest.mpd");
                exchange.sendResponseHeaders(308, -1);
            } else if (path.equals("/new/manifest.mpd")) {
                byte[] body = "<MPD/>".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private CustomHttpDataSource source() {
        return new CustomHttpDataSource("test-agent", Collections.singletonMap("token", "t1"), null,
                new NetworkConfiguration(), 0);
    }

    private Uri url(String path) {
        return Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    @Test
    public void permanentRedirectIsFollowedWithTheRequestPropertiesAsQuery() throws Exception {
        CustomHttpDataSource source = source();
        long length = source.open(new DataSpec(url("/old/manifest.mpd")));
        byte[] buffer = new byte[16];
        int read = source.read(buffer, 0, buffer.length);
        source.close();

        assertEquals(6, length);
        assertEquals("<MPD/>", new String(buffer, 0, read, StandardCharsets.UTF_8));
        assertEquals(2, requests.size());
        assertEquals("/old/manifest.mpd?token=t1", requests.get(0));
        assertEquals("/new/manifest.mpd?token=t1", requests.get(1));
    }

    @Test
    public void errorResponseIsPassedOnUnchanged() throws Exception {
        try {
            source().open(new DataSpec(url("/missing.mpd")));
            fail();
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            assertEquals(404, e.responseCode);
        }
        assertEquals(1, requests.size());
    }
}
