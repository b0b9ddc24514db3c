/*
 * Holds a track's index, language, label and codec string as private final fields fixed by the
 * constructor.
 */
package com.branovex.android.player;

public class TrackDescriptor {
    private final String label;
    private final String codecs;
    private final String language;
    private final int index;

    public TrackDescriptor(int index, String language, String label, String codecs) {
        this.index = index;
        this.language = language;
        this.label = label;
        this.codecs = codecs;
    }
}
