package com.lanviza.recording.capture.callbacks;

/**
 * Told when a canvas capture has drawn all its windows.
 */
public interface CaptureCallback {
    void onCaptured();
}
