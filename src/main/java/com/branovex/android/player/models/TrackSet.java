/*
 * Collects the video, audio, text and thumbnail tracks of one item and keeps the currently
 * selected video quality. A video or text track gets its list position as its index, while an
 * audio track gets its position among tracks of the same audio type. selectQualityForFormat
 * searches every quality of every video track for one equal to a given Format and stores it as the
 * selection.
 */
package com.branovex.android.player.models;

import com.branovex.util.Logger;
import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TrackSet {
    private final List<VideoTrackQualities> videoTracks = new ArrayList();
    private final List<AudioTrack> audioTracks = new ArrayList();
    private final List<TextTrack> textTracks = new ArrayList();
    private final List<ThumbnailDataTrack> thumbnailTracks = new ArrayList();
    private VideoTrackQuality selectedQuality;

    public TrackSet() {
    }

    public void addVideoTrack(VideoTrackQualities track) {
        track.setIndex(this.videoTracks.size());
        this.videoTracks.add(track);
    }

    /**
     * Counts the existing tracks whose audio type matches, so DTS and plain audio are numbered
     * separately. With two Audio tracks and one DtsAudio already added, a new Audio track gets
     * index 2 and a new DtsAudio track gets index 1.
     */
    public void addAudioTrack(AudioTrack track) {
        int i = 0;
        Iterator iterator = this.audioTracks.iterator();

        while(iterator.hasNext()) {
            AudioTrack audioTrack = (AudioTrack)iterator.next();
            if(audioTrack.getAudioType() == track.getAudioType()) {
                ++i;
            }
        }

        track.setIndex(i);
        this.audioTracks.add(track);
    }

    public void addTextTrack(TextTrack track) {
        track.setIndex(this.textTracks.size());
        this.textTracks.add(track);
    }

    public void addThumbnailTrack(ThumbnailDataTrack track) {
        this.thumbnailTracks.add(track);
    }

    /**
     * Collections.unmodifiableList returns a read-only view, so later additions show through it.
     */
    public List<ThumbnailDataTrack> getThumbnailTracks() {
        return Collections.unmodifiableList(this.thumbnailTracks);
    }

    public List<VideoTrackQualities> getVideoTracks() {
        return Collections.unmodifiableList(this.videoTracks);
    }

    public List<AudioTrack> getAudioTracks() {
        return Collections.unmodifiableList(this.audioTracks);
    }

    public List<TextTrack> getTextTracks() {
        return Collections.unmodifiableList(this.textTracks);
    }

    /**
     * Builds a new list on each call, so the result does not change when tracks are later selected
     * or deselected.
     */
    public List<TextTrack> getSelectedTextTracks() {
        ArrayList selectedTracks = new ArrayList();
        Iterator iterator = this.textTracks.iterator();

        while(iterator.hasNext()) {
            TextTrack track = (TextTrack)iterator.next();
            if(track.isSelected()) {
                selectedTracks.add(track);
            }
        }

        return Collections.unmodifiableList(selectedTracks);
    }

    public VideoTrackQuality getSelectedQuality() {
        return this.selectedQuality;
    }

    /**
     * Walks the video tracks in insertion order and returns the first matching quality. A match
     * needs equal bitrate, size, frame rates, codecs and mime type. With no match, the previous
     * selection is cleared, a warning is logged and null is returned.
     */
    public VideoTrackQuality selectQualityForFormat(Format format) {
        Iterator iterator = this.videoTracks.iterator();

        while(iterator.hasNext()) {
            VideoTrackQualities videoTrackQualities = (VideoTrackQualities)iterator.next();
            Iterator qualitiesIterator = videoTrackQualities.getQualities().iterator();

            while(qualitiesIterator.hasNext()) {
                VideoTrackQuality q = (VideoTrackQuality)qualitiesIterator.next();
                if(q.matchesFormat(format)) {
                    this.selectedQuality = q;
                    return this.selectedQuality;
                }
            }
        }

        this.selectedQuality = null;
        Logger.warn("PlayerModel", "Video track change triggered, but no track matches the given format!");
        return null;
    }

    public void setSelectedQuality(VideoTrackQuality selectedQuality) {
        this.selectedQuality = selectedQuality;
    }

    /**
     * Thumbnail tracks and the selected quality take no part in hashCode or equals.
     */
    public int hashCode() {
        int result = 0;
        result = 31 * result + this.videoTracks.hashCode();
        result = 31 * result + this.audioTracks.hashCode();
        result = 31 * result + this.textTracks.hashCode();
        return result;
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            TrackSet trackSet = (TrackSet)o;
            // Compares the three lists element by element in order, so the same tracks added in
            // another order give unequal sets.
            return !Arrays.equals(this.videoTracks.toArray(new VideoTrackQualities[this.videoTracks.size()]), trackSet.videoTracks.toArray(new VideoTrackQualities[trackSet.videoTracks.size()]))?false:(!Arrays.equals(this.audioTracks.toArray(new AudioTrack[this.audioTracks.size()]), trackSet.audioTracks.toArray(new AudioTrack[trackSet.audioTracks.size()]))?false:Arrays.equals(this.textTracks.toArray(new TextTrack[this.textTracks.size()]), trackSet.textTracks.toArray(new TextTrack[trackSet.textTracks.size()])));
        } else {
            return false;
        }
    }
}
