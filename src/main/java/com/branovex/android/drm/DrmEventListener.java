/*
 * Declares one no-argument callback, onDrmEvent, for DRM event notification.
 */
package com.branovex.android.drm;

public interface DrmEventListener {
    void onDrmEvent();
}
