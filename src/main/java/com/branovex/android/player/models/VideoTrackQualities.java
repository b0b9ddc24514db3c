/*
 * Holds a track's video qualities in a list that is re-sorted by their natural order on every add,
 * so each quality's selection flags always equal its current position. The maximum bitrate is
 * stored normalized, and equality and hashing extend the base track's with bitrate, codecs,
 * language and the ordered qualities.
 */
package com.branovex.android.player.models;

import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VideoTrackQualities extends BaseTrack {
    private final List<VideoTrackQuality> qualities = new ArrayList<>();
    private long maxBitrate;
    private String codecs;
    private String language;

    public VideoTrackQualities() {
        this(-1);
    }

    public VideoTrackQualities(long maxBitrate) {
        setMaxBitrate(maxBitrate);
    }

    /**
     * Each add re-sorts the whole list and renumbers every entry, so existing indices can shift:
     * adding a quality that sorts first turns earlier flags 0,1 into 1,2.
     */
    public void addQuality(VideoTrackQuality quality) {
        qualities.add(quality);
        // Sort
        Collections.sort(qualities);
        // Calculate indices to map to selection flags
        List<VideoTrackQuality> qualities0 = getQualities();
        for(int i = 0; i < qualities0.size(); i++) {
            qualities0.get(i).setSelectionFlags(i);
        }
    }

    /**
     * Returns a read-only view of the live list, so later adds show through but callers cannot
     * modify it.
     */
    public List<VideoTrackQuality> getQualities() {
        return Collections.unmodifiableList(qualities);
    }

    public void setMaxBitrate(long maxBitrate) {
        // Any negative value collapses to -1 (for example -5 becomes -1), which is also what the
        // no-argument constructor stores.
        this.maxBitrate = (maxBitrate < 0 ? -1 : maxBitrate);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Long.valueOf(maxBitrate).hashCode();
        result = 31 * result + (codecs != null ? codecs.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + qualities.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if(!super.equals(o))
        {
            return false;
        }
        // If super.equals ever accepts an object of another class, this cast throws
        // ClassCastException.
        VideoTrackQualities that = (VideoTrackQualities) o;
        if(maxBitrate != that.maxBitrate)
        {
            return false;
        }
        if(!Util.areEqual(codecs, that.codecs))
        {
            return false;
        }
        if(!Util.areEqual(language, that.language))
        {
            return false;
        }
        // Both lists are sorted on every add with a stable sort, so insertion order only matters
        // among qualities that compare as equal.
        VideoTrackQuality[] qArray = new VideoTrackQuality[qualities.size()];
        qArray = qualities.toArray(qArray);
        return Arrays.equals(qArray, that.qualities.toArray(new VideoTrackQuality[that.qualities.size()]));
    }
}
