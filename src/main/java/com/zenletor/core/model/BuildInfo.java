package com.zenletor.core.model;

/**
 * What kind of build runs, and where its servers are. The servers are the hosts the code names,
 * unless the setting {@link #SERVER_PROPERTY} (a system property) gives one base url, such as a
 * stand-in on this machine, for all of them.
 */
public class BuildInfo {

    public static final String SERVER_PROPERTY = "zenletor.server.url";

    private final boolean release;
    private final String versionName;

    public BuildInfo(boolean release) {
        this(release, null);
    }

    /**
     * versionName is the app's own version (its package's versionName), which the app gives here.
     */
    public BuildInfo(boolean release, String versionName) {
        this.release = release;
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isRelease() {
        return release;
    }

    /**
     * The base url to reach the given host at.
     */
    public String getServerUrl(String host) {
        String server = System.getProperty(SERVER_PROPERTY);
        return server != null && !server.isEmpty() ? server : host;
    }
}
