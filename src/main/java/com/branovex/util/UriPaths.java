package com.branovex.util;

import android.net.Uri;

public class UriPaths {

    /**
     * Returns the path of the given URI, prefixed with "/" and the host name
     * if the URI has a host.
     */
    public static String hostAndPath(Uri uri) {
        String host = uri.getHost();
        return host != null ? ("/" + host + uri.getPath()) : uri.getPath();
    }


}
