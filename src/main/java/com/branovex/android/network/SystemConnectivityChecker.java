package com.branovex.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branovex.util.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Reports connectivity from the active network and, if a host is given, also requires that host to
 * resolve.
 */
public class SystemConnectivityChecker implements ConnectivityChecker {
    private final ConnectivityManager connectivityManager;
    private final String host;

    public SystemConnectivityChecker(Context context, String checkHost) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.host = (checkHost == null) ? null : checkHost;
    }

    @Override
    public boolean hasConnectivity() {
        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // A connected device whose host does not resolve counts as offline, so fetches from that
        // host are not attempted.
        if (connected && this.host != null) {
            // we also want to check if the specified host is resolvable (otherwise we assume it
            // would be a useless attempt to try to fetch from this host)
            return canResolveHost();
        }
        return connected;
    }

    private boolean canResolveHost() {
        try {
            // Does a DNS lookup that blocks, so this check is best not run on the main thread.
            InetAddress ipAddr = InetAddress.getByName(this.host);
            String hostAddress = ipAddr.getHostAddress();
            if (hostAddress == null || hostAddress.equals("")) {
                Logger.warn("ConnectivityCheck", "Unable to resolve host " + this.host + ", assuming no connectivity.");
                return false;
            }
        } catch (UnknownHostException e) {
            // Either no network or host is not available
            Logger.warn("ConnectivityCheck", "Unknown host " + this.host + ", assuming no connectivity.");
            return false;
        }
        return true;
    }

}
