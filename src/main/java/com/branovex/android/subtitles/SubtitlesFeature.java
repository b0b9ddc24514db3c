/*
 * Empty class whose only role is implementing the SubtitlesMarker interface.
 */
package com.branovex.android.subtitles;

public class SubtitlesFeature implements SubtitlesMarker {
}
