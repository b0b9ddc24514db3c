package com.branovex.android.subtitles;

/**
 * Implemented by custom renderers of subtitles
 */
public interface SubtitlesRenderer extends SubtitlesStyleListener {
    /**
     * Updates the subtitles text to show with this {@link SubtitlesRenderer}
     * @param text The text to update to.
     */
    void setText(String text);
}
