/*
 * Extends the library's HTTP data source with three behaviours. open appends the configured
 * properties to the URI as query parameters and tags the thread's network traffic. When the base
 * class rejects a 307 or 308 response, open follows the Location header itself for up to 20 hops,
 * reapplying the same query parameters to each target. close first tries to read and discard any
 * unread response body within the drain timeout before closing. Connection and read timeouts come
 * from NetworkConfiguration according to the data source type.
 */
package com.branovex.android.network;

import android.net.TrafficStats;
import android.net.Uri;

import com.branovex.util.Logger;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

class CustomHttpDataSource extends DefaultHttpDataSource {

    /**
     * Appended as query parameters, not headers; when null or empty, URIs pass through unchanged.
     */
    private final Map<String, String> requestProperties;
    private final NetworkConfiguration configuration;

    /**
     * The type picks manifest or segment timeouts from the configuration, which is also kept for
     * the drain timeout used in close.
     */
    CustomHttpDataSource(String userAgent, Map<String, String> requestProperties, TransferListener listener, NetworkConfiguration configuration, int type) {
        super(userAgent, null, listener,
                configuration.getConnectionTimeoutMs(type),
                configuration.getReadTimeoutMs(type));
        this.requestProperties = requestProperties;
        this.configuration = configuration;
    }

    /**
     * Same as above, but connections are opened with the given TLS socket factory.
     */
    CustomHttpDataSource(String userAgent, Map<String, String> requestProperties, TransferListener listener, NetworkConfiguration configuration, int type, SSLSocketFactory sslSocketFactory) {
        super(userAgent, null, listener,
                configuration.getConnectionTimeoutMs(type),
                configuration.getReadTimeoutMs(type),
                sslSocketFactory);
        this.requestProperties = requestProperties;
        this.configuration = configuration;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        if (requestProperties != null && requestProperties.size() > 0) {
            Uri uri = dataSpec.uri;
            Uri.Builder builder = uri.buildUpon();
            for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            // Rebuilds the spec around the new URI, carrying over body, positions, length, key and
            // flags.
            dataSpec = new DataSpec(builder.build(), dataSpec.postBody, dataSpec.absoluteStreamPosition, dataSpec.position, dataSpec.length, dataSpec.key, dataSpec.flags);
        }
        try {
            // A negative value means no tag is set; the thread id becomes the tag only when it
            // fits in an int, so an existing tag is never overwritten.
            if (TrafficStats.getThreadStatsTag() < 0) {
                long thredId = java.lang.Thread.currentThread().getId();
                if (thredId < Integer.MAX_VALUE) {
                    TrafficStats.setThreadStatsTag((int) thredId);
                }
            }
            return super.open(dataSpec);
        } catch (HttpDataSource.InvalidResponseCodeException responseException) {
            // Redirects of type 307 or 308 are not followed by the base data source,
            // so they are handled here.
            final HttpDataSource.InvalidResponseCodeException e = responseException;
            /**
             * A maximum of 20 redirects will be followed.
             */
            int redirects = 0;
            HttpDataSource.InvalidResponseCodeException currentException = e;
            // Each pass retries with the latest exception. If handleRedirect rethrows the same
            // exception, the response was not a followable redirect and the loop ends at once; a
            // different exception means a further redirect response.
            while (redirects < 20) {
                try {
                    return handleRedirect(currentException, dataSpec);
                } catch (HttpDataSource.InvalidResponseCodeException redirectException) {
                    if (currentException == redirectException) {
                        throw currentException;
                    }
                    currentException = redirectException;
                    ++redirects;
                }
            }

            // Reached after 20 followed redirects; the most recent response error is thrown.
            if (currentException != e) {
                throw currentException;
            }
            throw e;
        }
    }

    /**
     * Resolves the Location header relative to the given spec's URI, reapplies the query
     * parameters and opens the result through the base class. Any code other than 307 or 308, or a
     * missing or repeated Location header, rethrows the original exception unchanged.
     */
    private long handleRedirect(HttpDataSource.InvalidResponseCodeException e, DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        if (e.responseCode == 307 || e.responseCode == 308) {
            List<String> headerList = e.headerFields.get("Location");
            if (headerList == null || headerList.size() != 1) {
                // exactly one location header is expected
                throw e;
            }

            // create connection
            java.net.URL origUrl;
            try {
                origUrl = new URL(dataSpec.uri.toString());
            } catch (MalformedURLException mue) {
                Logger.error("CustomHttpDataSource", "Unable to parse URL from from data-spec uri: " + dataSpec.uri);
                throw e;
            }
            java.net.URL redirectUrl;
            try {
                redirectUrl = resolveRedirect(origUrl, headerList.get(0));
            } catch (java.io.IOException mue) {
                // The last argument 1 is the library's open-failure type.
                throw new HttpDataSource.HttpDataSourceException("Unable to connect to " + dataSpec.uri.toString(), mue, dataSpec, 1);
            }

            // and issue a new request with the defined data spec
            Uri redirectUri = Uri.parse(redirectUrl.toString());
            Uri.Builder builder = redirectUri.buildUpon();
            if (requestProperties != null && requestProperties.size() > 0) {
                for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            dataSpec = new DataSpec(builder.build(), dataSpec.postBody, dataSpec.absoluteStreamPosition, dataSpec.position, dataSpec.length, dataSpec.key, dataSpec.flags);
            // A further 307 or 308 surfaces here as a new InvalidResponseCodeException, which the
            // loop in open picks up.
            return super.open(dataSpec);
        }

        throw e;
    }

    private static java.net.URL resolveRedirect(java.net.URL originalUrl, String location) throws IOException {
        if (location == null) {
            throw new ProtocolException("Null location redirect");
        }
        // Form the new url.
        java.net.URL url = new java.net.URL(originalUrl, location);
        // Check that the protocol of the new url is supported.
        String protocol = url.getProtocol();
        if (!"https".equals(protocol) && !"http".equals(protocol)) {
            throw new ProtocolException("Unsupported protocol redirect: " + protocol);
        }

        return url;
    }

    @Override
    public void close() throws HttpDataSource.HttpDataSourceException {
        // make sure we are reading all bytes from the connection,
        // otherwise the connection might not be reused
        HttpURLConnection conn = getConnection();
        // Draining runs only when response bytes are still unread, a connection exists and the
        // drain timeout is positive; zero disables it.
        if (bytesRemaining() > 0 && conn != null && configuration.drainConnectionTimeoutMs > 0) {
            // Thread.interrupted also clears the thread's interrupt flag as a side effect.
            if (java.lang.Thread.interrupted()) {
                Logger.debug("CustomHttpDataSource", "Trying to drain connection on interrupted thread!");
            }
            final long startTime = java.lang.System.currentTimeMillis();
            boolean completed = true;
            try {
                byte[] buffer = new byte[8192];
                InputStream stream = conn.getInputStream();

                while (stream.read(buffer) != -1) {
                    // Elapsed time is checked after each 8 KB read; reaching end of stream first
                    // counts as a complete drain.
                    if (java.lang.System.currentTimeMillis() - startTime > configuration.drainConnectionTimeoutMs) {
                        completed = false;
                        break;
                    }
                }
                if (!completed) {
                    Logger.info("CustomHttpDataSource", "Unable to drain the connection in time. The connection will likely not be reused! Time: " + (java.lang.System.currentTimeMillis() - startTime) + "ms");
                } else {
                    Logger.debug("CustomHttpDataSource", "Successfully drained the open connection in " + (java.lang.System.currentTimeMillis() - startTime) + "ms");
                }
            } catch (IOException e) {
                // Drain failures are logged and swallowed so super.close still runs.
                Logger.error("CustomHttpDataSource", "Error while draining closed connection.", e);
            }
        }
        super.close();
    }
}
