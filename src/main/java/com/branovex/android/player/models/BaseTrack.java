/*
 * Base for the audio and text track models. It holds the position and id fields that equals and
 * hashCode compare, a list of supported ids that containsId searches, and a display locale shared
 * by all tracks.
 */
package com.branovex.android.player.models;

import com.branovex.android.player.TrackDescriptor;

import java.util.List;
import java.util.Locale;

public class BaseTrack {
    /**
     * Static, so one value applies to every track; null means display names use the device's
     * default locale.
     */
    public static Locale displayLocale= null;
    /**
     * index, trackId and groupId start at -1 and are the only fields equals and hashCode use;
     * supportedIds and variants are ignored by both.
     */
    private int index = -1;
    private int trackId = -1;
    private int groupId = -1;
    private int[] supportedIds;
    private List<TrackDescriptor> variants;

    public BaseTrack() {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setSupportedIds(int[] supportedIds) {
        this.supportedIds = supportedIds;
    }

    /**
     * Linear scan that stops at the first match; a null or empty array gives false.
     */
    public boolean containsId(int trackId) {
        boolean contains = false;
        if (supportedIds != null) {
            for (int i = 0; i < supportedIds.length && !contains; i++) {
                contains = trackId == supportedIds[i];
            }
        }
        return contains;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + Integer.valueOf(index).hashCode();
        result = 31 * result + Integer.valueOf(trackId).hashCode();
        result = 31 * result + Integer.valueOf(groupId).hashCode();

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so subclasses can call this first and then cast
        // safely.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BaseTrack that = (BaseTrack) o;
        return index == that.index && trackId == that.trackId && groupId == that.groupId;
    }

    public void setVariants(List<TrackDescriptor> variants) {
        this.variants = variants;
    }
}
