/*
 * A mutable value holder that describes one track by index, start time, label, language and pixel
 * size, with equality and hash over all six fields. Because the fields are public and mutable, an
 * instance changed after being put in a hash set or used as a map key will no longer be found
 * there.
 */
package com.branovex.android.session;

import com.google.android.exoplayer2.util.Util;

public class TrackDescriptor {
    public int index;
    public long startTime;
    public String label;
    public String language;

    public int width;

    public int height;

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + Integer.valueOf(index).hashCode();
        // startTime is hashed through its double value. Equal longs always convert to equal
        // doubles, so the hash stays consistent with equals, which compares the raw longs.
        result = 31 * result + Double.valueOf(startTime).hashCode();
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + Integer.valueOf(width).hashCode();
        result = 31 * result + Integer.valueOf(height).hashCode();

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final TrackDescriptor that = (TrackDescriptor) o;

        // Label and language are compared through Util.areEqual, with null fields passed as they are.
        return index == that.index
                && startTime == that.startTime
                && Util.areEqual(label, that.label)
                && Util.areEqual(language, that.language)
                && width == that.width
                && height == that.height;
    }
}
