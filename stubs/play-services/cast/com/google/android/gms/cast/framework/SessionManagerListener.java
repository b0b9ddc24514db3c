// Stand-in for Google Play services Cast framework (com.google.android.gms:play-services-cast-framework):
// told when a session starts, resumes or ends (only the callbacks the app uses).
package com.google.android.gms.cast.framework;

public interface SessionManagerListener<T> {
    void onSessionStarted(T session, String sessionId);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionEnded(T session, int error);
}
