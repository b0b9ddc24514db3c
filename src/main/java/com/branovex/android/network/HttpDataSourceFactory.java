/*
 * Declares two ways to create an ExoPlayer HttpDataSource for a URL with extra headers, a transfer
 * listener, a network configuration and an int; the second also takes an SSLSocketFactory.
 */
package com.branovex.android.network;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public interface HttpDataSourceFactory {

    HttpDataSource createHttpDataSource(String url, Map<String, String> headers, TransferListener listener, NetworkConfiguration configuration, int requestType);

    HttpDataSource createHttpDataSource(String url, Map<String, String> headers, TransferListener listener, NetworkConfiguration configuration, int selectPriv, SSLSocketFactory factory);

}
