/*
 * Creates network data sources for the player. Each is an HTTP source from
 * PlayerSDK.networkFactory, using a TLS socket factory built from PlayerSDK.keyStore when one can
 * be made. The HTTP source is then wrapped in a ConnectivityDataSource together with the context,
 * transfer listener and controller. Timeouts come from the controller's network configuration, or
 * from PlayerDefaults.networkConfig when there is no controller.
 */
package com.branovex.android.network;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.branovex.android.PlayerDefaults;
import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerController;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class NetworkDataSourceFactory implements CustomDataSourceFactory {

    private Context context;
    private TransferListener transferListener;
    private PlayerController playerController;
    /**
     * Built once from UserAgent on first use, then reused as the user agent argument.
     */
    private String sessionId;
    private NetworkConfiguration configuration;
    /**
     * Both maps may be null, meaning no properties; the default map is handed to the network
     * factory, and the other is set on each created source.
     */
    private ArrayMap<String, String> defaultRequestProperties;
    private ArrayMap<String, String> requestProperties;

    public NetworkDataSourceFactory(Context context, TransferListener transferListener, PlayerController playerController) {
        this.context = context;
        this.transferListener = transferListener;
        this.playerController = playerController;
        // Read once here, so a configuration the controller returns later does not reach sources
        // from this factory.
        this.configuration = playerController == null ? PlayerDefaults.networkConfig : playerController.getNetworkConfiguration();
    }

    @Override
    public DataSource createDataSource() {
        // type 2 uses the segment timeouts
        return createDataSource(2);
    }

    @Override
    public DataSource createDataSource(int dataType) {
        SSLSocketFactory factory = null;
        // A new socket factory is built on every call while a key store is set; if building fails
        // it returns null and the overload without a socket factory is used.
        if (PlayerSDK.keyStore != null) {
            factory = CustomTrustManager.createSocketFactory(PlayerSDK.keyStore);
        }
        HttpDataSource httpDataSource;
        if (factory != null) {
            httpDataSource = PlayerSDK.networkFactory.createHttpDataSource(getSessionId(), getDefaultRequestProperties(), transferListener, configuration, dataType, factory);
        } else {
            httpDataSource = PlayerSDK.networkFactory.createHttpDataSource(getSessionId(), getDefaultRequestProperties(), transferListener, configuration, dataType);
        }
        // Applied with setRequestProperty after the source is built, in map index order.
        if (requestProperties != null) {
            for (int i = 0; i < requestProperties.size(); i++) {
                httpDataSource.setRequestProperty(requestProperties.keyAt(i), requestProperties.valueAt(i));
            }
        }
        return new ConnectivityDataSource(context, transferListener, httpDataSource, playerController);
    }

    @Override
    public Map<String, String> getRequestProperties() {
        // Both getters return a fresh HashMap copy, or an immutable empty map when nothing is set.
        if (requestProperties == null) {
            return Collections.emptyMap();
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < requestProperties.size(); i++) {
            map.put(requestProperties.keyAt(i), requestProperties.valueAt(i));
        }
        return map;
    }

    @Override
    public Map<String, String> getDefaultRequestProperties() {
        if (defaultRequestProperties == null) {
            return Collections.emptyMap();
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < defaultRequestProperties.size(); i++) {
            map.put(defaultRequestProperties.keyAt(i), defaultRequestProperties.valueAt(i));
        }
        return map;
    }


    protected String getSessionId() {
        if (this.sessionId == null) {
            UserAgent userAgent = new UserAgent();
            this.sessionId = userAgent.toString();
        }
        return this.sessionId;
    }

}
