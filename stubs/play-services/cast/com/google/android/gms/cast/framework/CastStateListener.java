// Stand-in for Google Play services Cast framework (com.google.android.gms:play-services-cast-framework):
// told when the Cast state (CastState) changes.
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
