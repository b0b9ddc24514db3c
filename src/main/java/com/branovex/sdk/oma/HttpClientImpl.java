/*
 * Static helpers that make blocking GET and POST requests through HttpURLConnection with a shared
 * timeout and a User-Agent header, returning body, status code and headers in a Response. When
 * reading the response fails, both read the error body, log it with the status code and rethrow;
 * GET also wraps the failure in a DrmException whenever DrmException.fromResponse builds one. Each
 * method disconnects its connection in a finally block.
 */
package com.branovex.sdk.oma;

import com.branovex.android.drm.DrmException;
import com.branovex.android.network.UserAgent;
import com.branovex.util.Logger;
import com.branovex.util.Streams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HttpClientImpl {
    private static final String TAG = "HttpClientImpl";

    public static Response executeGet(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(HttpConstants.TIMEOUT_MS);
        connection.setReadTimeout(HttpConstants.TIMEOUT_MS);
        connection.setRequestProperty("User-Agent", new UserAgent().toString());
        try {
            // HttpURLConnection throws IOException from getInputStream for error statuses too, so
            // server rejections as well as network failures go to the catch.
            return new Response(Streams.readBytes(connection.getInputStream()), connection.getResponseCode(), connection.getHeaderFields());
        } catch (IOException e) {
            // The server's error body is read as text so it can feed DrmException and the log.
            String message = Streams.readString(new BufferedInputStream(connection.getErrorStream()));
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            DrmException drmException = DrmException.fromResponse(connection.getResponseCode(), message, headerFields);
            // When fromResponse returns null the original exception is rethrown unchanged;
            // otherwise callers find the DrmException as the cause.
            IOException error = drmException != null ? new IOException(drmException) : e;
            Logger.error(TAG, "Drm error: " + connection.getResponseCode() + ", message: " + message);
            throw error;
        } finally {
            // Runs after the body has been fully read into memory, on success and failure alike.
            connection.disconnect();
        }
    }

    public static Response executePost(String urlString, byte[] data, Map<String, String> headerMap) throws IOException {
        // Starts null so the finally block skips disconnect when URL parsing or opening the
        // connection throws.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(HttpConstants.TIMEOUT_MS);
            connection.setReadTimeout(HttpConstants.TIMEOUT_MS);
            connection.setRequestMethod("POST");
            // Output is enabled only when there is a body, so a null data array sends a POST
            // without one.
            connection.setDoOutput(data != null);
            connection.setDoInput(true);
            connection.setRequestProperty("User-Agent", new UserAgent().toString());
            // Caller headers are set after User-Agent, so a "User-Agent" entry here replaces the
            // default.
            if (headerMap != null) {
                for (Map.Entry<String, String> header : headerMap.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The body is written after all headers have been set
            if (data != null) {
                OutputStream streamToTheServer = new BufferedOutputStream(
                        connection.getOutputStream());
                streamToTheServer.write(data);
                // Closing flushes the buffered bytes, which must happen before the response is
                // requested.
                streamToTheServer.close();
            }
            try {
                InputStream in = new BufferedInputStream(connection.getInputStream());
                return new Response(Streams.readBytes(in), connection.getResponseCode(), connection.getHeaderFields());
            } catch (IOException e) {
                InputStream in = new BufferedInputStream(connection.getErrorStream());
                String message = Streams.readString(in);
                Logger.error(TAG, "Drm error: " + connection.getResponseCode() + ", message: " + message);
                // Unlike GET, the original exception is rethrown without DrmException wrapping.
                throw e;
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static class Response {
        public final byte[] body;
        public final int responseCode;
        public final Map<String, List<String>> headerFields;

        Response(byte[] body, int responseCode, Map<String, List<String>> headerFields) {
            // A null body is replaced by an empty array so readers never see null.
            this.body = body != null ? body : new byte[0];
            this.responseCode = responseCode;
            this.headerFields = headerFields;
        }

        /**
         * Flattens every header's values into one list and drops the names: {"A":["x"],
         * "B":["y","z"]} gives x, y, z in map iteration order.
         */
        public List<String> getAllHeaders() {
            List<String> ls = new ArrayList<>();
            for (String key : headerFields.keySet()) {
                ls.addAll(headerFields.get(key));
            }
            return ls;
        }
    }
}
