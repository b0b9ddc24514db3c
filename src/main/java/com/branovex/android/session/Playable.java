/*
 * Declares an activity check and a listener for progress, track selection and readiness.
 */
package com.branovex.android.session;

public interface Playable {

    boolean isActive();

    public static interface Listener {
        void onProgress(long progress);
        void onTrackSelected(TrackDescriptor descriptor);
        void onReady();
    }
}
