package com.branovex.android.subtitles;

/**
 * Listener interface for receiving subtitle style updates
 */
public interface SubtitlesStyleListener {
    /**
     * Notifies the listener of a changed style.
     *
     * @param style the new style to apply
     */
    void applyStyle(SubtitlesStyle style);
}
