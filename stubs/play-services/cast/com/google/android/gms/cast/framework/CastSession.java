// Stand-in for Google Play services Cast framework (com.google.android.gms:play-services-cast-framework):
// a session with a Cast receiver. There is no Cast device here, so a session exists only when a
// test starts one through SessionManager.startSessionForTest.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
    private final CastDevice castDevice;
    private final RemoteMediaClient remoteMediaClient;
    private boolean connected = true;

    CastSession(CastDevice castDevice, RemoteMediaClient remoteMediaClient) {
        this.castDevice = castDevice;
        this.remoteMediaClient = remoteMediaClient;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }

    /** The receiver device, null once the session has ended. */
    public CastDevice getCastDevice() {
        return connected ? castDevice : null;
    }

    /** The media client of a connected session, null once the session has ended. */
    public RemoteMediaClient getRemoteMediaClient() {
        return connected ? remoteMediaClient : null;
    }

    void end() {
        connected = false;
    }
}
