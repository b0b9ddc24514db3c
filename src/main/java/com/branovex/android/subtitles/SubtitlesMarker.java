package com.branovex.android.subtitles;

/**
 * A marker interface for subtitles features
 */
public interface SubtitlesMarker {
}
