/*
 * Reads an optional download.info JSON file stored beside a local media file and keeps the video,
 * audio and text track index arrays and the sideloaded text tracks it lists. parse resolves the
 * URI to a file path, looks for download.info in that file's directory, and parses each of the
 * four keys separately. Any failure leaves the affected fields null. The getters pass the stored
 * ints through TrackIdCodec and return them as VideoSize lists. A null field yields a null list
 * rather than an empty one.
 */
package com.branovex.android.download;

import android.net.Uri;

import com.branovex.android.player.VideoSize;
import com.branovex.android.player.models.BaseTrack;
import com.branovex.android.player.models.TextTrack;
import com.branovex.util.Logger;
import com.branovex.util.Streams;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo {
    // Indexes of the video tracks
    public final int[] videoTracks;
    /**
     * Hold the raw encoded ints exactly as read from JSON; decoding happens only in toTracks, on
     * every getter call.
     */
    private final int[] audioTracks;
    private final int[] textTracks;

    /**
     * Null when the key or the file is absent, an immutable empty list when the JSON array is
     * empty.
     */
    private final List<BaseTrack> sideloadedTracks;

    private DownloadInfo(int[] videoTracks, int[] audioTracks, int[] textTracks, List<BaseTrack> sideloadedTracks) {
        this.videoTracks = videoTracks;
        this.audioTracks = audioTracks;
        this.textTracks = textTracks;
        this.sideloadedTracks = sideloadedTracks;
    }

    public List<VideoSize> getAudioTracks() {
        return toTracks(audioTracks);
    }

    public List<VideoSize> getTextTracks() {
        return toTracks(textTracks);
    }

    public List<BaseTrack> getSideloadedTracks() {
        return sideloadedTracks;
    }

    /**
     * Does not throw on a missing file, bad JSON or missing keys; those cases only log and return
     * an instance whose affected fields are null.
     */
    public static DownloadInfo parse(String uri) {
        if (uri == null || uri.isEmpty()) {
            return new DownloadInfo(null, null, null, null);
        }

        Uri u;
        try {
            u = Uri.parse(uri);
        } catch (Exception ex) {
            // A URI that Uri.parse rejects gets the same all-null result as a missing URI.
            return new DownloadInfo(null, null, null, null);
        }

        // Only URIs that pass Util.isLocalFileUri are looked up on disk.
        if (!Util.isLocalFileUri(u)) {
            return new DownloadInfo(null, null, null, null);
        }

        // If the URI refers to a file try to parse out a download.info file if it exists
        String path = u.getPath();
        final File filePath = new File(path);
        final File dotDownloadInfoFile = new File(filePath.getParentFile(), "download.info");

        JSONObject json = null;
        int[] videoTracks = null;
        int[] audioTracks = null;
        int[] textTracks = null;
        List<BaseTrack> sideloadedTracks = null;

        if (dotDownloadInfoFile.exists()) {
            try {
                // parse the download.info file
                json = new JSONObject(Streams.readString(new BufferedInputStream(new FileInputStream(dotDownloadInfoFile))));
            } catch(Exception ex) {
                // A read or JSON syntax failure is only logged; json stays null, so all four
                // fields below stay null.
                Logger.error("ContentValues", "Unable to parse download.info: " + ex.getMessage());
            }

            if (json != null) {
                try {
                    // Each key has its own try so that a missing or malformed key, where
                    // getJSONArray throws JSONException, nulls only that field and keeps the
                    // others.
                    videoTracks = parseTrackIndices(json.getJSONArray("videoTracks"));
                } catch (Exception ex) {
                    Logger.warn("ContentValues", "Unable to parse download.info video tracks: " + ex.getMessage());
                }
                try {
                    audioTracks = parseTrackIndices(json.getJSONArray("audioTracks"));
                } catch (Exception ex) {
                    Logger.warn("ContentValues", "Unable to parse download.info audio tracks: " + ex.getMessage());
                }
                try {
                    textTracks = parseTrackIndices(json.getJSONArray("textTracks"));
                } catch (Exception ex) {
                    Logger.warn("ContentValues", "Unable to parse download.info text tracks: " + ex.getMessage());
                }
                try {
                    sideloadedTracks = parseSideloadedTracks(json.getJSONArray("sideloadedTracks"));
                } catch (Exception ex) {
                    Logger.warn("ContentValues", "Unable to parse download.info sideloaded tracks: " + ex.getMessage());
                }
            }
        }

        return new DownloadInfo(videoTracks, audioTracks, textTracks, sideloadedTracks);
    }

    /**
     * A non-numeric entry makes getInt throw, and the caller's catch then drops the whole array
     * rather than skipping that one entry.
     */
    private static int[] parseTrackIndices(JSONArray tracksArray) throws JSONException {
        if (tracksArray == null || tracksArray.length() == 0) {
            // An empty JSON array gives a zero-length array, not null, so toTracks later returns
            // an empty list.
            return new int[0];
        }

        int[] trackIndices = new int[tracksArray.length()];
        for (int i = 0; i < trackIndices.length; i++) {
            trackIndices[i] = tracksArray.getInt(i);
        }
        return trackIndices;
    }

    /**
     * Unlike parseTrackIndices, each entry has its own try, so a bad entry is logged and skipped
     * while valid ones are kept; the result can be shorter than the input.
     */
    private static List<BaseTrack> parseSideloadedTracks(JSONArray types) {
        if (types == null || types.length() == 0) {
            return Collections.emptyList();
        }
        List<BaseTrack> tracks = new ArrayList<>(types.length());
        for (int i = 0; i < types.length(); i++) {
            try {
                JSONObject trackData = types.getJSONObject(i);
                int trackType = trackData.getInt("type");
                TextTrack track = null;

                // Only text tracks (type 2) can be sideloaded
                if (trackType != 2) {
                    Logger.error("ContentValues", "Unsupported track type: " + trackType);
                } else {
                    track = new TextTrack();
                    // getString throws when any of the four keys is missing, so an entry without
                    // all of them is dropped as a whole.
                    track.setUrl(trackData.getString("SUBTITLE_URL"));
                    track.setSideloaded(true);
                    track.setLanguage(trackData.getString("SUBTITLE_LANGUAGE"));
                    track.setLabel(trackData.getString("SUBTITLE_NAME"));
                    track.setMimeType(trackData.getString("SUBTITLE_MIME"));
                }
                if (track != null) {
                    tracks.add(track);
                }
            } catch (JSONException e) {
                Logger.error("ContentValues", "Exception while reading sideloaded track.");
                e.printStackTrace();
            }
        }
        return tracks;
    }


    /**
     * Returns null for a null array. getGroupIndex and getTrackIndex both return -1 unless all
     * bits of 0xf000 are set, so a value like 5 is kept whole as VideoSize(5, 0). A flagged value
     * like 0x1F002 clears to 0x10002 and gives index 2 and group 1, stored as VideoSize(2, 1).
     */
    private List<VideoSize> toTracks(int[] trackIndices) {
        List<VideoSize> tracks = null;
        if (trackIndices != null) {
            tracks = new ArrayList<>();
            for (int i : trackIndices) {
                int groupIndex = TrackIdCodec.getGroupIndex(i);
                int trackIndex = TrackIdCodec.getTrackIndex(i);
                // Both parts are -1 together exactly when the flag bits are absent, because both
                // decoders check the same flag.
                boolean isDefault = groupIndex == -1 && trackIndex == -1;
                if (isDefault) {
                    tracks.add(new VideoSize(i, 0));
                } else {
                    tracks.add(new VideoSize(trackIndex, groupIndex));
                }
            }
        }
        return tracks;
    }
}
