// Stand-in for Google Play services Cast framework (com.google.android.gms:play-services-cast-framework):
// holds the current Cast session and tells listeners when one starts or ends. With no Cast device
// there is none unless a test starts one; the Cast state is CONNECTED while one runs and
// NO_DEVICES_AVAILABLE otherwise.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private CastSession current;
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private final List<CastStateListener> stateListeners = new ArrayList<>();

    SessionManager() {
    }

    /** The connected or connecting Cast session, or null. */
    public synchronized CastSession getCurrentCastSession() {
        return current;
    }

    public synchronized <T> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (sessionClass == CastSession.class && !listeners.contains(listener)) {
            listeners.add((SessionManagerListener<CastSession>) (SessionManagerListener<?>) listener);
        }
    }

    public synchronized <T> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    /** Ends the current session, if there is one. */
    public void endCurrentSession(boolean stopCasting) {
        CastSession ended;
        List<SessionManagerListener<CastSession>> toTell;
        synchronized (this) {
            ended = current;
            if (ended == null) {
                return;
            }
            ended.end();
            current = null;
            toTell = new ArrayList<>(listeners);
        }
        for (SessionManagerListener<CastSession> listener : toTell) {
            listener.onSessionEnded(ended, 0);
        }
        stateChanged();
    }

    /**
     * For tests only (the app never calls it): starts a connected session whose receiver is
     * playing the given media (null: nothing loaded), ending any earlier one.
     */
    public CastSession startSessionForTest(MediaInfo currentMedia) {
        return startSessionForTest("Cast device", currentMedia);
    }

    /** For tests only: as startSessionForTest(MediaInfo), on a device of the given name. */
    public CastSession startSessionForTest(String deviceName, MediaInfo currentMedia) {
        endCurrentSession(true);
        CastSession started = new CastSession(new CastDevice(deviceName), new RemoteMediaClient(currentMedia));
        List<SessionManagerListener<CastSession>> toTell;
        synchronized (this) {
            current = started;
            toTell = new ArrayList<>(listeners);
        }
        for (SessionManagerListener<CastSession> listener : toTell) {
            listener.onSessionStarted(started, "test-session");
        }
        stateChanged();
        return started;
    }

    synchronized int getCastState() {
        return current != null ? CastState.CONNECTED : CastState.NO_DEVICES_AVAILABLE;
    }

    synchronized void addCastStateListener(CastStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    synchronized void removeCastStateListener(CastStateListener listener) {
        stateListeners.remove(listener);
    }

    private void stateChanged() {
        int state;
        List<CastStateListener> toTell;
        synchronized (this) {
            state = getCastState();
            toTell = new ArrayList<>(stateListeners);
        }
        for (CastStateListener listener : toTell) {
            listener.onCastStateChanged(state);
        }
    }
}
