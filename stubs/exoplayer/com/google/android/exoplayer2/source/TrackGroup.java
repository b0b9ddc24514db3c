// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): source.TrackGroup, tracks of the same
// content in different formats. groupIds (the ids of the groups merged into this one, empty if
// none) is an addition of the build the player SDK was made with.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

public final class TrackGroup {

    public final int length;
    public final int[] groupIds;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this(new int[0], formats);
    }

    public TrackGroup(int[] groupIds, Format... formats) {
        Assertions.checkState(formats.length > 0);
        this.formats = formats;
        this.length = formats.length;
        this.groupIds = groupIds;
    }

    public Format getFormat(int index) {
        return formats[index];
    }

    public int indexOf(Format format) {
        for (int i = 0; i < formats.length; i++) {
            if (format == formats[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackGroup other = (TrackGroup) obj;
        return Arrays.equals(formats, other.formats) && Arrays.equals(groupIds, other.groupIds);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(formats) + Arrays.hashCode(groupIds);
    }
}
