package com.branovex.android.network;

import com.google.android.exoplayer2.f.o;
import com.google.android.exoplayer2.f.u;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * Builds HTTP data sources for a URL with extra headers and network settings.
 */
public interface HttpDataSourceFactory {

    o create(String url, Map<String, String> headers, u listener, NetworkConfiguration configuration, int requestType);

    /**
     * Variant that also takes an SSL socket factory for the connections it creates.
     */
    o create(String url, Map<String, String> headers, u listener, NetworkConfiguration configuration, int selectPriv, SSLSocketFactory factory);

}
