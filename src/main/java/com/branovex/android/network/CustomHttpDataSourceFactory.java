/*
 * Default network factory that builds a new CustomHttpDataSource on each call, passing every
 * argument through unchanged; the overload with an SSL socket factory makes the source open its
 * connections with that factory.
 */
package com.branovex.android.network;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class CustomHttpDataSourceFactory implements HttpDataSourceFactory {

    @Override
    public HttpDataSource createHttpDataSource(String userAgent, Map<String, String> requestProperties, TransferListener listener, NetworkConfiguration configuration, int type) {
        return new CustomHttpDataSource(userAgent, requestProperties, listener, configuration, type);
    }

    @Override
    public HttpDataSource createHttpDataSource(String userAgent, Map<String, String> requestProperties, TransferListener listener, NetworkConfiguration configuration, int type, SSLSocketFactory sslSocketFactory) {
        return new CustomHttpDataSource(userAgent, requestProperties, listener, configuration, type, sslSocketFactory);
    }
}
