// Stand-in for Google Play services Cast framework (com.google.android.gms:play-services-cast-framework):
// holds the current Cast session. With no Cast device there is none unless a test starts one.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class SessionManager {
    private CastSession current;

    SessionManager() {
    }

    /** The connected or connecting Cast session, or null. */
    public synchronized CastSession getCurrentCastSession() {
        return current;
    }

    /** Ends the current session, if there is one. */
    public synchronized void endCurrentSession(boolean stopCasting) {
        if (current != null) {
            current.end();
            current = null;
        }
    }

    /**
     * For tests only (the app never calls it): starts a connected session whose receiver is
     * playing the given media (null: nothing loaded), ending any earlier one.
     */
    public synchronized CastSession startSessionForTest(MediaInfo currentMedia) {
        endCurrentSession(true);
        current = new CastSession(new RemoteMediaClient(currentMedia));
        return current;
    }
}
