/*
 * Chooses the tracks each ExoPlayer renderer plays. Every non-empty track group goes to the
 * renderer that reports the highest format support for the group's first format. Its tracks are
 * then filtered by client restrictions and codec support into candidates. Per renderer type these
 * are resolved into one adaptive video selection, one fixed audio track, one fixed text track and
 * the first metadata track. Setters store preferences, keep-lists, viewport limits and manual
 * choices in fields that the next selectTracks call reads, and some also call invalidate(). The
 * choices, the TrackSet of all playable tracks and the exclusion bits travel as a SelectionResult
 * inside the returned TrackSelectorResult; onSelectionActivated completes it with subtitle URLs,
 * DASH thumbnails and descriptors, then hands it to the listener.
 */
package com.branovex.android.player;

import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.BaseTrack;
import com.branovex.android.player.models.TextTrack;
import com.branovex.android.player.models.ThumbnailDataTrack;
import com.branovex.android.player.models.TrackSet;
import com.branovex.android.player.models.VideoTrackQualities;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.util.Logger;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.RendererConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The track selector is responsible for selecting the best tracks based on the various client input data and restrictions of the
 * player/engine.
 */
public class ExtendedTrackSelector extends com.google.android.exoplayer2.trackselection.TrackSelector {

    private static final String TAG = "ExtendedTrackSelector";

    /**
     * Callbacks come from createCandidatesByRenderer, selectTracks and onSelectionActivated, and
     * each call site skips them when no listener was passed to the constructor.
     */
    public interface TrackSelectionListener {
        /**
         * Called once for each group that no renderer supports at all, so one media type can be
         * reported several times in a single selection pass.
         */
        void onTrackTypeUnavailable(int rendererIndex);

        /**
         * Called from selectTracks when a renderer received candidate groups but none of their
         * tracks reached the TrackSet. rendererIndex is 0 for video, 1 for audio or 2 for text.
         * trackGroupQuality is the OR of the VT_ exclusion bits, e.g. 2 | 16 = 18 when some tracks
         * were outside the keep-list and the rest lacked codec support.
         */
        void onTrackTypeSupported(int rendererIndex, int trackGroupQuality);

        /**
         * This method is called whenever a new track selection was created.
         *
         * @param selectionResult The current track state with the new selections
         */
        void onSelectionChanged(SelectionResult selectionResult);
    }

    private final boolean active;
    /**
     * Read only in selectTracks; when false no tunneling check runs and each renderer gets either
     * the default configuration or none.
     */
    private final boolean tunnelingEnabled;

    /**
     * Builds the adaptive video TrackSelection from the chosen group and its surviving track
     * indices in selectVideoTracks.
     */
    private VideoTrackSelection.Factory trackSelectionFactory;
    /**
     * Supplies the manifest and current period index used for subtitle URLs, thumbnail tracks and
     * descriptors; when null, all three steps are skipped.
     */
    private ManifestSource manifestSource;
    private TrackSelectionListener listener;


    /**
     * A single track of a group that passed the filters.
     */
    private class TrackCandidate {
        final Format format;
        /**
         * Position of the format inside its TrackGroup; it becomes the track id of the model
         * objects and the index handed to the ExoPlayer selections.
         */
        final int trackIndex;
        /**
         * Per-type rating: the player factory's video quality for video, 0 for audio and text, 4
         * for metadata.
         */
        final int quality;
        /**
         * Weighted rank from computeScore for video tracks and 1.0 for every other type.
         */
        final float score;

        TrackCandidate(Format format, int trackIndex, int quality, float score) {
            this.format = format;
            this.trackIndex = trackIndex;
            this.quality = quality;
            this.score = score;
        }
    }

    /**
     * Surviving tracks of one track group together with what the filters learned about it,
     * collected per renderer and consumed by the select*Tracks methods.
     */
    private class GroupCandidate {
        final List<TrackCandidate> tracks;
        /**
         * Pixel cap for this group's tracks; only createVideoCandidate lowers it, and
         * selectVideoTracks drops tracks whose pixel count is above it.
         */
        int maxPixels = Integer.MAX_VALUE;
        final int groupIndex;
        /**
         * OR of VT_ bits, one for each reason a track of this group was dropped.
         */
        int excludeReason;
        /**
         * Copied from TrackGroup.groupIds; a non-empty array keeps the group from ever being
         * chosen as the best video selection.
         */
        int[] groupIds;
        final int maxQuality;
        /**
         * For video, the sum of the surviving tracks' scores; other types always use 1.0.
         */
        float score;

        GroupCandidate(List<TrackCandidate> tracks, int groupIndex, int[] groupIds, int maxQuality, float score) {
            this.tracks = tracks;
            this.groupIndex = groupIndex;
            this.groupIds = groupIds;
            this.maxQuality = maxQuality;
            this.score = score;
        }

        /**
         * True for any non-empty array; the array must not be null, because its length is read
         * directly.
         */
        boolean hasGroupIds() {
            if (this.groupIds.length == 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * This is the result of a selection.
     */
    public class SelectionResult {
        /**
         * Every track that passed the filters, across all renderer types, filled by the
         * select*Tracks methods and extended with thumbnail tracks in onSelectionActivated.
         */
        public TrackSet trackSet = new TrackSet();
        public VideoTrackQualities videoSelection;
        public AudioTrack audioSelection;
        public TextTrack textSelection;
        /**
         * These three hold getSelectionReason() of the video, audio and text selections and stay 0
         * when no selection is created for that type.
         */
        int videoSelectionIndex = 0;
        int audioSelectionIndex = 0;
        int textSelectionIndex = 0;
        /**
         * Copied from the selectTracks argument; when true, constraints and manual choices are
         * skipped and onSelectionActivated neither completes nor reports the result.
         */
        boolean ignoreCurrentSelection;
    }

    /**
     * -2 means no preference, -1 disables video, and any value of 0 or more is a track group index
     * matched against the surviving groups in selectVideoTracks.
     */
    private int preferredVideoIndex = -2;
    /**
     * A non-null set keeps only the listed track indices, as checked by isExcluded; null keeps
     * every track.
     */
    private Set<Integer> blacklistedVideoTracks;
    /**
     * Maps group index to the allowed track indices of that group, as built by toTrackIndexMap;
     * groups missing from a non-null map are dropped whole.
     */
    private Map<Integer, Set<Integer>> blacklistedAudioTracks;
    private Map<Integer, Set<Integer>> blacklistedTextTracks;
    /**
     * Manual choices that win over every automatic choice unless ignoreCurrentSelection is set.
     */
    private VideoTrackQualities selectedVideo;
    private AudioTrack selectedAudio;
    private TextTrack selectedText;
    private String preferredAudioLanguage;
    private String preferredTextLanguage;
    /**
     * Track reference stored in a VideoSize: height holds the group index and width the track
     * index.
     */
    private VideoSize preferredAudioRef;
    private VideoSize preferredTextRef;
    /**
     * Compared with the key of TextTrackMetadata entries in createTextCandidate, so a matching
     * text track survives even in a group that the text map does not list.
     */
    private Set<String> textLanguages;
    /**
     * Group indices skipped entirely, even when constraints are ignored.
     */
    private Set<Integer> excludedTrackGroups;
    private boolean hdAllowed = true;
    /**
     * Viewport limits for the pixel cap; at these defaults the cap is usually left unbounded.
     */
    private int maxViewportWidth = Integer.MAX_VALUE;
    private int maxViewportHeight = Integer.MAX_VALUE;
    /**
     * Copied from PlayerSDK.decoderMode at construction; the value 1 makes checkCodecSupport
     * demand support level 4 instead of 3.
     */
    private int decoderMode = PlayerSDK.decoderMode;
    /**
     * These flags skip creating a selection for their type, but the type's tracks are still listed
     * in the TrackSet.
     */
    private boolean videoDisabled;
    private boolean audioDisabled;
    private boolean textDisabled;
    /**
     * One-shot value: the next selectVideoTracks call reads it and then clears it.
     */
    private TrackSet manifestInfo;

    /**
     * Carries the SelectionResult as info. The groups and tracksDisabled arguments are accepted,
     * but super receives only the configurations, the selections and info.
     */
    private static class ExtendedTrackSelection extends TrackSelectorResult {
        public ExtendedTrackSelection(TrackGroupArray groups, boolean[] tracksDisabled,
                                      com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections, Object info,
                                      RendererConfiguration[] rendererConfigurations) {
            super(rendererConfigurations, trackSelections.getAll(), info);
        }

        /**
         * Video track selections decide themselves whether they differ from the other selection.
         */
        @Override
        public boolean isEquivalent(TrackSelectorResult selection, int index) {
            // The base equivalence must hold first; only after that may a VideoTrackSelection
            // still report that it differs.
            boolean equivalent = super.isEquivalent(selection, index);
            if (equivalent && selection != null) {
                // Lookup selection for the index, then compare the selection results
                TrackSelection trackSelection = selections.get(index);
                if (trackSelection != null && trackSelection instanceof VideoTrackSelection) {
                    VideoTrackSelection s = (VideoTrackSelection) trackSelection;
                    TrackSelection newSelection = selection.selections.get(index);
                    // A missing new selection is compared as a null format with reason 0.
                    return !s.differsFrom(newSelection == null ? null : newSelection.getSelectedFormat(),
                            newSelection == null ? 0 : newSelection.getSelectionReason());
                }
            }
            // This implementation only handles the case, where super was true and we have a track selection
            return equivalent;
        }
    }
    /**
     * Sets the preferred video track group index; -1 disables video.
     *
     * @param preferredVideoIndex
     */
    public void setPreferredVideoIndex(int preferredVideoIndex) {
        // No invalidate() here, so the new index takes effect at the next selectTracks call. Any
        // value other than -1 also turns video back on.
        this.preferredVideoIndex = preferredVideoIndex;
        videoDisabled = preferredVideoIndex == -1;
    }

    public void setPreferredAudioRef(VideoSize ref) {
        this.preferredAudioRef = ref;
        // Clearing selectedAudio lets the new reference win over an earlier manual choice. A null
        // reference disables audio rather than falling back to language or default tracks.
        selectedAudio = null;
        audioDisabled = ref == null;
        // invalidate() asks the player to run selectTracks again.
        invalidate();
    }

    public void setPreferredTextRef(VideoSize ref) {
        this.preferredTextRef = ref;
        // As with audio, the manual text choice is cleared, and a null reference disables text.
        selectedText = null;
        textDisabled = ref == null;
        invalidate();
    }

    public void setVideoBlacklist(int[] tracks) {
        // The set acts as a keep-list: createVideoCandidate drops every track index not in it, and
        // null lifts the restriction. Takes effect at the next selection without calling
        // invalidate().
        blacklistedVideoTracks = toIntegerSet(tracks);
    }

    public void setAudioBlacklist(List<VideoSize> blacklist) {
        // Example: entries (width 2, height 0) and (width 1, height 4) keep track 2 of group 0 and
        // track 1 of group 4, and drop all other audio groups whole.
        blacklistedAudioTracks = toTrackIndexMap(blacklist);
    }

    public void setTextBlacklist(List<VideoSize> blacklist) {
        blacklistedTextTracks = toTrackIndexMap(blacklist);
    }

    public void setTextLanguages(List<TextTrack> textLanguages) {
        // A null list leaves the previous language set in place; the stored values come from
        // TextTrack.getLanguage().
        if (textLanguages != null) {
            List<String>  l = new ArrayList<>();
            for (TextTrack t : textLanguages) {
                l.add(t.getLanguage());
            }
            this.textLanguages = toHashSet(l);
        }
    }

    public void setExcludedTrackGroups(List<Integer> excludes) {
        // A null list clears the exclusions; duplicates collapse in the set.
        excludedTrackGroups = toHashSet(excludes);
        invalidate();
    }

    /**
     * Used in selectAudioTracks only when no manual selection and no track reference are set;
     * takes effect at the next selection.
     */
    void setPreferredAudioLanguage(String language) {
        preferredAudioLanguage = language;
    }

    void setPreferredTextLanguage(String preferredTextLanguage) {
        this.preferredTextLanguage = preferredTextLanguage;
    }

    public void setHdAllowed(boolean hdAllowed) {
        // When false, isHdRestricted drops video formats of 1280 width or 720 height and above,
        // unless constraints are ignored.
        this.hdAllowed = hdAllowed;
    }

    /**
     * A zero or negative dimension sets every video group's cap to 0, so selectVideoTracks drops
     * every track of known size.
     */
    public void setMaxViewportSize(int width, int height) {
        maxViewportWidth = width;
        maxViewportHeight = height;
        invalidate();
    }

    public void setDecoderMode(int mode) {
        this.decoderMode = mode;
    }

    public void setSelectedVideo(VideoTrackQualities selectedVideo) {
        this.selectedVideo = selectedVideo;
        // A null choice disables video rather than returning to automatic selection.
        videoDisabled = selectedVideo == null;
        invalidate();
    }

    /**
     * Create a new Selector
     */
    public ExtendedTrackSelector() {
        // Without a ManifestSource and a listener, subtitle URLs, thumbnails and descriptors are
        // never filled in and no callbacks fire.
        this(new VideoTrackSelection.Factory(), null, null, false);
    }

    public ExtendedTrackSelector(VideoTrackSelection.Factory videoFactory, ManifestSource source,
                                 TrackSelectionListener listener, boolean tunnelingEnabled) {
        this.active = true;
        this.trackSelectionFactory = videoFactory;
        this.manifestSource = source;
        this.listener = listener;
        this.tunnelingEnabled = tunnelingEnabled;
    }

    /**
     * Asks each renderer about the group's first format and keeps the first one with the highest
     * support level. The search stops as soon as level 4 is seen. If every renderer reports 0 or
     * throws, it returns null and the group counts as unsupported.
     */
    private RendererCapabilities findBestRenderer(RendererCapabilities[] renderers, TrackGroup trackGroup) {
        RendererCapabilities bestRenderer = null;
        int bestMatchScore = 0;
        for (int i = 0; i < renderers.length && bestMatchScore != 4; i++) {
            RendererCapabilities rendererCandidate = renderers[i];
            try {
                // The low three bits of the returned flags carry the support level.
                int handled = (rendererCandidate.supportsFormat(trackGroup.getFormat(0)) & 7);
                if (handled > bestMatchScore) {
                    bestRenderer = rendererCandidate;
                    bestMatchScore = handled;
                }
                if (handled == 4) {
                    // We found the best possible renderer
                    bestRenderer = rendererCandidate;
                }
            } catch (ExoPlaybackException e) {
                Logger.error(TAG, "Cannot determine format support: " + e.getMessage());
            }
        }
        return bestRenderer;
    }

    private GroupCandidate createCandidate(RendererCapabilities renderer, TrackGroup group, int trackGroupIndex,
                                           boolean ignoreConstraints) {
        GroupCandidate candidate = null;
        // Dispatches on the track types that getTypeName names VIDEO (2), AUDIO (1), TEXT (3) and
        // METADATA (4). Any other type yields null, and the group is then not kept.
        switch (renderer.getTrackType()) {
            case 2:
                candidate = createVideoCandidate(renderer, group, trackGroupIndex, ignoreConstraints);
                break;
            case 1:
                candidate = createAudioCandidate(renderer, group, trackGroupIndex, ignoreConstraints);
                break;
            case 3:
                candidate = createTextCandidate(renderer, group, trackGroupIndex, ignoreConstraints);
                break;
            case 4:
                candidate = createMetadataCandidate(renderer, group, trackGroupIndex, ignoreConstraints);
                break;
            default:
                Logger.warn(TAG, "Not supported render type: " + renderer.getTrackType() + ", track group index: "
                        + trackGroupIndex + ", track type: " + group.getFormat(0).sampleMimeType);
                break;
        }
        return candidate;
    }

    /**
     * Example with HD not allowed: 1280x536 is dropped because its width reaches 1280, and 960x720
     * is dropped because its height reaches 720. Formats of unknown size are never dropped here.
     */
    private boolean isHdRestricted(Format format) {
        if (format.width > 0 && format.height > 0) {
            if (!hdAllowed) {
                if (format.width >= 1280 || format.height >= 720) {
                    return true;
                }
            }
        } else {
            Logger.warn(TAG,
                    "Format resolution is unset, resolution filtering will not work, format = " + format.toString());
        }
        return false;
    }

    /**
     * Returns (excluded, hardware flag). The first value is true when the support level is too low
     * or the query throws. The second value selects the hardware or software weights in
     * computeScore.
     */
    private Pair<Boolean, Boolean> checkCodecSupport(String trackType, Format format, RendererCapabilities renderer) {
        boolean excluded = false;
        boolean decoderSupport = true;
        try {
            int support = renderer.supportsFormat(format);
            int supportFlag;
            // Any mode other than 1 also accepts level 3 (e.g. a format reported as exceeding the
            // renderer's capabilities still passes).
            if (decoderMode != 1) {
                supportFlag = 3;
            } else {
                supportFlag = 4;
            }
            if ((support & 7) < supportFlag) {
                excluded = true;
            }
            // Decoder support flag
            if ((support & 0x8000) != 0x8000) {
                // This stays true when the query throws, but such a format is excluded anyway.
                decoderSupport = false;
            }
        } catch (ExoPlaybackException e) {
            Logger.warn(TAG, describeRemoval(trackType, format, "Error: " + e.getMessage()));
            excluded = true;
        }
        return new Pair<>(excluded, decoderSupport);
    }

    /**
     * Compares pixel counts, not bitrates. A count of -1 (unknown size) never exceeds the cap;
     * e.g. 1280x720 = 921600 passes a cap of 2073600.
     */
    private boolean exceedsBitrate(Format format, int maxPixels) {
        int pixels = format.getPixelCount();
        if (pixels != -1 && pixels > maxPixels) {
            return true;
        }

        return false;
    }

    /**
     * Put all tracks into categories depending on a) video size and b) renderer support.
     */
    private GroupCandidate createVideoCandidate(RendererCapabilities renderer, TrackGroup group, int groupIndex,
                                                boolean ignoreConstraints) {
        // Filters each track in order: keep-list, HD rule, codec support. Survivors are rated, and
        // the group's pixel cap is derived from the formats that fill the viewport. Tracks are not
        // yet dropped against the cap here, because the cap is only final after the whole group
        // has been seen.
        List<TrackCandidate> result = new ArrayList<>();
        int maxQuality = 0;
        int maxPixels = Integer.MAX_VALUE;
        int excludeReason = 0;
        float bestScore = 0f;
        for (int i = 0; i < group.length; i++) {
            Format format = group.getFormat(i);

            // The keep-list and HD rule are skipped when constraints are ignored, but codec
            // support always applies.
            if (!ignoreConstraints) {
                // User restrictions
                if (isExcluded(blacklistedVideoTracks, i)) {
                    Logger.info(TAG, describeRemoval(getTypeName(2), format, "Track blacklisted"));
                    excludeReason |= VT_BLACKLISTED;
                    continue;
                }

                if (isHdRestricted(format)) {
                    Logger.info(TAG,
                            describeRemoval(getTypeName(2), format, "HD-Representation not permitted"));
                    excludeReason |= VT_HD_EXCLUDED;
                    continue;
                }

            }

            // Check codec support
            Pair<Boolean, Boolean> result_2 = checkCodecSupport(getTypeName(2), format, renderer);
            if (result_2.first) {
                Logger.info(TAG, describeRemoval(getTypeName(2), format, "No codec support"));
                excludeReason |= VT_NO_CODEC_SUPPORT;
                continue;
            }

            // A format of unknown size never changes the cap.
            if (format.width > 0 && format.height > 0) {
                // Video size computation
                if (maxViewportWidth > 0 && maxViewportHeight > 0) {
                    Point maxSize = DefaultTrackSelector.getMaxVideoSizeInViewport(true, maxViewportWidth,
                            maxViewportHeight, format.width, format.height);
                    // Example: viewport 1920x1080 with tracks of 1280x720, 1920x1080 and
                    // 3840x2160. The threshold is 1881x1058, so the cap becomes 2073600 (from
                    // 1920x1080); 3840x2160 cannot lower it, and selectVideoTracks later drops
                    // only the 2160p track. If no track fills the viewport, the cap stays at
                    // Integer.MAX_VALUE and nothing is dropped.
                    int videoPixels = format.width * format.height;
                    // Keep the smallest format that still fills the viewport
                    if (format.width >= (int) (maxSize.x * 0.98f) && format.height >= (int) (maxSize.y * 0.98f)
                            && videoPixels < maxPixels) {
                        maxPixels = videoPixels;
                    }
                } else {
                    // Zero cap: every track of known size is dropped in selectVideoTracks.
                    maxPixels = 0;
                }
            }

            int score = PlayerSDK.playerFactory.getVideoQuality(format);
            float rankedScore = computeScore(format, score, result_2.second);
            // The group score is a plain sum over the surviving tracks, so the number of tracks
            // counts as well as each track's rank.
            bestScore += rankedScore;
            result.add(new TrackCandidate(format, i, score, rankedScore));

            // The player factory folds each track's quality into the group maximum.
            maxQuality = PlayerSDK.playerFactory.maxVideoQuality(maxQuality, score);
        }

        GroupCandidate candidate = new GroupCandidate(result, groupIndex, group.groupIds, maxQuality, bestScore);
        candidate.maxPixels = maxPixels;
        candidate.excludeReason = excludeReason;
        return candidate;
    }

    /**
     * Exclusion bits OR-ed into excludeReason and reported through onTrackTypeSupported: 2 for the
     * keep-list, 4 for HD, 8 for the pixel cap (set only in selectVideoTracks) and 16 for codec
     * support. Audio and text use 2 and 16 too.
     */
    private int VT_BLACKLISTED = 1 << 1;
    private int VT_HD_EXCLUDED = 1 << 2;
    private int VT_BITRATE_EXCEEDED = 1 << 3;
    private int VT_NO_CODEC_SUPPORT = 1 << 4;

    private GroupCandidate createAudioCandidate(RendererCapabilities renderer, TrackGroup group, int groupIndex,
                                                boolean ignoreConstraints) {
        // Audio has no HD or size rules; survivors all get quality 0 and score 1.0, so
        // selectAudioTracks picks among them by reference, language and flags.
        List<TrackCandidate> result = new ArrayList<>();
        // The allowed track indices of this group, or null when the map is null or does not list
        // the group.
        Set<Integer> excluded = blacklistedAudioTracks != null ? blacklistedAudioTracks.get(groupIndex) : null;

        int excludeReason = 0;
        // The group is processed when there is no map, when the map lists it, or when constraints
        // are ignored. Otherwise it is dropped whole, but still returned with an empty track list.
        if (blacklistedAudioTracks == null || blacklistedAudioTracks.containsKey(groupIndex)
                || ignoreConstraints) {
            for (int i = 0; i < group.length; i++) {
                Format format = group.getFormat(i);

                if (!ignoreConstraints) {
                    // User restrictions
                    if (excluded != null && !excluded.contains(i)) {
                        excludeReason |= VT_BLACKLISTED;
                        Logger.info(TAG, describeRemoval(getTypeName(1), format, "Track blacklisted"));
                        continue;
                    }
                }

                // Check codec support
                Pair<Boolean, Boolean> result_2 = checkCodecSupport(getTypeName(1), format, renderer);
                // Codec support is checked even when constraints are ignored.
                if (result_2.first) {
                    // Format not supported but still not excluded by the user
                    excludeReason |= VT_NO_CODEC_SUPPORT;
                    Logger.info(TAG, describeRemoval(getTypeName(1), format, "No codec support"));
                    continue;
                }
                result.add(new TrackCandidate(format, i, 0, 1.0f));
            }
        } else {
            // If the whole group is excluded, don't include any track of the group!
            Logger.info(TAG, "Audio track group blacklisted with index: " + groupIndex);
            excludeReason |= VT_BLACKLISTED;
        }
        GroupCandidate candidate = new GroupCandidate(result, groupIndex, group.groupIds, 0, 1.0f);
        candidate.excludeReason = excludeReason;
        return candidate;
    }

    private GroupCandidate createTextCandidate(RendererCapabilities renderer, TrackGroup group, int groupIndex,
                                               boolean ignoreConstraints) {
        List<TrackCandidate> result = new ArrayList<>();
        // True when there is no text map or the map lists this group.
        boolean trackExplicitlyIncluded =
                blacklistedTextTracks == null || blacklistedTextTracks.containsKey(groupIndex);
        int excludeReason = 0;
        // The group is also entered when a language set exists, because single tracks may qualify
        // by language alone.
        if (trackExplicitlyIncluded || textLanguages != null || ignoreConstraints) {

            for (int i = 0; i < group.length; i++) {
                // Language matching requires both a language set and format metadata; the first
                // TextTrackMetadata whose key is in the set decides.
                boolean trackLanguageIncluded =
                        textLanguages != null && group.getFormat(i).metadata != null;
                if (trackLanguageIncluded) {
                    Metadata matadata = group.getFormat(i).metadata;
                    trackLanguageIncluded = false;
                    for (int j = 0; j < matadata.length(); j++) {
                        Metadata.Entry metaData = matadata.get(j);
                        if (metaData instanceof TextTrackMetadata) {
                            String key = ((TextTrackMetadata) metaData).key;
                            if (textLanguages.contains(key)) {
                                trackLanguageIncluded = true;
                                break;
                            }
                        }
                    }
                }

                Format format = group.getFormat(i);

                if (!ignoreConstraints) {
                    // User restrictions

                    Set<Integer> excluded = blacklistedTextTracks != null ? blacklistedTextTracks.get(groupIndex) : null;
                    // A track is dropped when it matches neither by group nor by language, or when
                    // its group's index set lacks it. Example: group 3 listed as {0} keeps only
                    // track 0, even if track 1 matches a language.
                    if ((!trackLanguageIncluded && !trackExplicitlyIncluded) || (excluded != null
                            && !excluded.contains(i))) {
                        excludeReason |= VT_BLACKLISTED;
                        Logger.info(TAG, describeRemoval(getTypeName(3), format,
                                "Track blacklisted"));
                        continue;
                    }
                }

                // Check codec support
                Pair<Boolean, Boolean> result_2 =
                        checkCodecSupport(getTypeName(3), format, renderer);
                if (result_2.first) {
                    // Format not supported but still not excluded by the user
                    Logger.info(TAG, describeRemoval(getTypeName(3), format, "No codec support"));
                    excludeReason |= VT_NO_CODEC_SUPPORT;
                    continue;
                }
                result.add(new TrackCandidate(format, i, 0, 1.0f));
            }
        } else {
            // If the whole group is excluded, don't include any track of the group!
            Logger.info(TAG, "Subtitle track group blacklisted with index: " + groupIndex);
            excludeReason |= VT_BLACKLISTED;
        }

        GroupCandidate candidate = new GroupCandidate(result, groupIndex, group.groupIds, 0, 1.0f);
        candidate.excludeReason = excludeReason;
        return candidate;
    }

    private GroupCandidate createMetadataCandidate(RendererCapabilities renderer, TrackGroup group, int groupIndex,
                                                   boolean ignoreConstraints) {
        // No filters run and the renderer argument is not consulted; every track survives with
        // quality 4.
        List<TrackCandidate> result = new ArrayList<>();
        for (int i = 0; i < group.length; i++) {
            Format format = group.getFormat(i);
            result.add(new TrackCandidate(format, i, 4, 1.0f));
        }
        GroupCandidate candidate = new GroupCandidate(result, groupIndex, group.groupIds, 4, 1.0f);
        candidate.excludeReason = 0;
        return candidate;
    }

    private Map<RendererCapabilities, List<GroupCandidate>> createCandidatesByRenderer(RendererCapabilities[] renderers,
                                                                    TrackGroupArray groups, boolean ignoreConstraints) {
        // Groups are assigned in index order, so the candidate list of each renderer keeps group
        // order. Excluded indices are skipped even when constraints are ignored. A renderer with
        // no candidates never gets a map entry.
        Map<RendererCapabilities, List<GroupCandidate>> candidateMap = new HashMap<>();
        for (int i = 0; i < groups.length; i++) {
            // Excluded track group indices are checked against the group index i here.
            if (excludedTrackGroups != null && excludedTrackGroups.contains(i)) {
                continue;
            }
            // And save the candidate for further processing
            TrackGroup group = groups.get(i);
            if (group.length > 0) {
                // The renderer object itself is the map key that selectTracks later looks up.
                RendererCapabilities bestRenderer = findBestRenderer(renderers, group);
                if (bestRenderer != null) {
                    GroupCandidate candidate = createCandidate(bestRenderer, group, i, ignoreConstraints);
                    if (candidate != null) {
                        // Several groups may go to the same renderer, e.g. two audio groups to one
                        // audio renderer.
                        if (!candidateMap.containsKey(bestRenderer)) {
                            candidateMap.put(bestRenderer, new ArrayList<GroupCandidate>());
                        }
                        List<GroupCandidate> candidatesForRenderer = candidateMap.get(bestRenderer);
                        candidatesForRenderer.add(candidate);
                    }
                } else {
                    // Not supported at all
                    String trackType = group.getFormat(0).sampleMimeType;
                    Logger.warn(TAG, "Unsupported track group with index: " + i + ", type: " + trackType);
                    if (listener != null) {
                        // MimeTypes.getTrackType maps the mime type to a track type, which toRendererIndex turns into
                        // the listener's index: video 0, audio 1, text 2, anything else 3.
                        listener.onTrackTypeUnavailable(toRendererIndex(MimeTypes.getTrackType(trackType)));
                    }
                }
            } else {
                // Empty groups trigger no callback and produce no candidate.
                Logger.warn(TAG, "Empty track group with index: " + i);
            }
        }

        return candidateMap;
    }

    /**
     * Turns each group's candidates into a VideoTrackQualities entry, dropping tracks above the
     * group's pixel cap. Every non-empty entry is added to the TrackSet. One entry is then chosen:
     * manual choice first, then the preferred index, then the best scoring group. An adaptive
     * selection is built over the chosen entry's tracks.
     */
    private Pair<TrackSelection, Integer> selectVideoTracks(SelectionResult result, List<GroupCandidate> candidateList,
                                                 TrackGroupArray groups) {
        float bestScore = 0f;
        VideoTrackQualities bestSelection = null;
        VideoTrackQualities preferredSelection = null;
        int trackSelectionResult = 0;
        for (GroupCandidate candidate : candidateList) {
            VideoTrackQualities selection = new VideoTrackQualities();
            selection.setGroupId(candidate.groupIndex);
            selection.setSupportedIds(candidate.groupIds);
            for (TrackCandidate trackCandidate : candidate.tracks) {
                // Tracks above the cap are dropped here, and bit 8 records it.
                if (!exceedsBitrate(trackCandidate.format, candidate.maxPixels)) {
                    VideoTrackQuality track = new VideoTrackQuality(trackCandidate.format);
                    track.setTrackGroupIndex(candidate.groupIndex);
                    track.setTrackIndex(trackCandidate.trackIndex);
                    selection.addQuality(track);
                } else {
                    trackSelectionResult |= VT_BITRATE_EXCEEDED;
                    Logger.info(TAG, describeRemoval(getTypeName(2), trackCandidate.format,
                            "Larger than screen size. Video pixels > Max pixels: %d > %d. Max viewport size W x H: %d x %d",
                            trackCandidate.format.getPixelCount(), candidate.maxPixels, maxViewportWidth, maxViewportHeight));
                }
            }

            // If the selection has no tracks, ignore it!
            if (selection.getQualities().size() > 0) {
                result.trackSet.addVideoTrack(selection);
                // Strict comparison: ties keep the earlier group, and a group with a score of 0 or
                // less is never best.
                if (bestScore < candidate.score && !candidate.hasGroupIds()) {
                    bestSelection = selection;
                    bestScore = candidate.score;
                }
                // Only groups that kept at least one track can match the preferred index.
                if (preferredVideoIndex >= 0 && selection.getGroupId() == preferredVideoIndex) {
                    preferredSelection = selection;
                }
            }

            // Exclusion bits are gathered even from groups that end up empty.
            trackSelectionResult |= candidate.excludeReason;
        }

        TrackSelection selection = null;

        if (!videoDisabled) {
            if (!result.ignoreCurrentSelection) {
                // Prefer manual selection first
                if (selectedVideo != null) {
                    result.videoSelection = selectedVideo;
                } else if (preferredVideoIndex != -2) {
                    // When no surviving group matches the index, videoSelection stays null and no
                    // video plays instead of falling back to the best group.
                    result.videoSelection = preferredSelection;
                } else {
                    result.videoSelection = bestSelection;
                }
            } else {
                // Ignoring the current selection also skips manual and preferred choices.
                result.videoSelection = bestSelection;
            }

            // A manual selection without qualities produces no video selection either.
            if (result.videoSelection != null && result.videoSelection.getQualities().size() > 0) {
                List<VideoTrackQuality> tracks = result.videoSelection.getQualities();
                int[] trackIds = new int[tracks.size()];
                for (int i = 0; i < tracks.size(); i++) {
                    trackIds[i] = tracks.get(i).getTrackIndex();

                    if (manifestInfo != null) {
                        // Check if default selected index is the same as in the manifest
                        if (tracks.get(i).equals(manifestInfo.getSelectedQuality())) {
                            result.trackSet.setSelectedQuality(manifestInfo.getSelectedQuality());
                        }
                    }
                }
                // The chosen entry's group id indexes the current TrackGroupArray; this holds for
                // a manual selectedVideo too.
                selection = trackSelectionFactory.createTrackSelection(groups.get(result.videoSelection.getGroupId()),
                        null, trackIds);
            }
        }
        // Cleared on every call, even when video is disabled, so setManifestInfo affects only one
        // selection.
        manifestInfo = null;
        return new Pair<>(selection, trackSelectionResult);
    }

    /**
     * Lists every surviving audio track in the TrackSet in group then track order. The fixed
     * selection follows this priority: manual choice, track reference, preferred language, first
     * default-flagged track, first track.
     */
    private Pair<TrackSelection, Integer> selectAudioTracks(SelectionResult result, List<GroupCandidate> candidateList,
                                                 TrackGroupArray groups) {
        AudioTrack manifestPreferredTrack = null;
        AudioTrack defaultTrack = null;
        AudioTrack preferredTrack = null;
        int trackSelectionResult = 0;
        for (GroupCandidate candidate : candidateList) {
            for (TrackCandidate trackCandidate : candidate.tracks) {
                AudioTrack track = new AudioTrack(-1, trackCandidate.format);
                track.setGroupId(candidate.groupIndex);
                track.setTrackId(trackCandidate.trackIndex);

                // Only the track whose group and track indices both equal the reference matches.
                boolean manifestPreferred = preferredAudioRef != null
                        && preferredAudioRef.height == track.getGroupId()
                        && preferredAudioRef.width == track.getTrackId();
                if (manifestPreferred) {
                    manifestPreferredTrack = track;
                }

                // The lowest selectionFlags bit marks a default track; only the first such track
                // is kept.
                boolean isDefault = (trackCandidate.format.selectionFlags & 1) != 0;
                // A language matches either its normalized form from Util.normalizeLanguageCode or, lowercased, the raw
                // format language; the first matching track wins, in group then track order.
                boolean isPreferred = preferredAudioLanguage != null
                        && preferredAudioLanguage.equals(Util.normalizeLanguageCode(trackCandidate.format.language))
                        || preferredAudioLanguage != null && preferredAudioLanguage.toLowerCase()
                        .equals(trackCandidate.format.language);

                if (defaultTrack == null && isDefault) {
                    defaultTrack = track;
                }
                if (preferredTrack == null && isPreferred) {
                    preferredTrack = track;
                }

                result.trackSet.addAudioTrack(track);
            }
            trackSelectionResult |= candidate.excludeReason;
        }

        TrackSelection selection = null;

        if (!audioDisabled) {
            if (!result.ignoreCurrentSelection) {
                // Prefer manual selection first
                if (selectedAudio != null) {
                    // Use manual selection
                    result.audioSelection = selectedAudio;
                } else if (preferredAudioRef != null) {
                    // A set reference whose track no longer survives gives null, so no audio plays
                    // rather than falling back to language or default.
                    result.audioSelection = manifestPreferredTrack;
                } else if (preferredTrack != null) {
                    // Fallback to track
                    result.audioSelection = preferredTrack;
                } else if (defaultTrack != null) {
                    // Fallback to default track or first track
                    result.audioSelection = defaultTrack;
                } else if (result.trackSet.getAudioTracks().size() > 0) {
                    result.audioSelection = result.trackSet.getAudioTracks().get(0);
                }
            } else {
                // Ignoring the current selection skips the manual choice, the reference and the
                // language, and leaves only default or first.
                if (defaultTrack != null) {
                    // Fallback to default track or first track
                    result.audioSelection = defaultTrack;
                } else if (result.trackSet.getAudioTracks().size() > 0) {
                    result.audioSelection = result.trackSet.getAudioTracks().get(0);
                }
            }

            if (result.audioSelection != null) {
                // A single fixed track is played from the chosen group; its group and track ids
                // index the current TrackGroupArray.
                selection = new com.google.android.exoplayer2.trackselection.FixedTrackSelection(
                        groups.get(result.audioSelection.getGroupId()), result.audioSelection.getTrackId(),
                        2, null);
            }
        }
        return new Pair<>(selection, trackSelectionResult);
    }

    /**
     * Mirrors selectAudioTracks for text, but first copies URL and label from the format's
     * TextTrackMetadata into each track.
     */
    private Pair<TrackSelection, Integer> selectTextTracks(SelectionResult result, List<GroupCandidate> candidateList,
                                                TrackGroupArray groups) {
        TextTrack manifestPreferredTrack = null;
        int trackSelectionResult = 0;
        TextTrack defaultTrack = null;
        TextTrack preferredTrack = null;
        for (GroupCandidate candidate : candidateList) {
            for (TrackCandidate trackCandidate : candidate.tracks) {
                TextTrack track = new TextTrack(trackCandidate.format);
                track.setGroupId(candidate.groupIndex);
                track.setTrackId(trackCandidate.trackIndex);

                if (trackCandidate.format.metadata != null) {
                    // Only the first TextTrackMetadata entry is used.
                    for (int i = 0; i < trackCandidate.format.metadata.length(); i++) {
                        Metadata.Entry metaData = trackCandidate.format.metadata.get(i);
                        if (metaData instanceof TextTrackMetadata) {
                            TextTrackMetadata md = (TextTrackMetadata) metaData;
                            if (md.key != null) {
                                track.setUrl(md.key);
                            }
                            if (md.value != null) {
                                track.setLabel(md.value);
                            }
                            // Tracks carrying TextTrackMetadata are marked sideloaded, which keeps
                            // their URL from being overwritten in onSelectionActivated(Object).
                            track.setSideloaded(true);
                            break;
                        }
                    }
                }

                // As for audio, height is matched against the group index and width against the
                // track index.
                boolean manifestPreferred = preferredTextRef != null
                        && preferredTextRef.height == track.getGroupId()
                        && preferredTextRef.width == track.getTrackId();
                if (manifestPreferred) {
                    manifestPreferredTrack = track;
                }

                boolean isDefault = (trackCandidate.format.selectionFlags & 1) != 0;
                boolean isPreferred = preferredTextLanguage != null
                        && preferredTextLanguage.equals(Util.normalizeLanguageCode(trackCandidate.format.language))
                        || preferredTextLanguage != null && preferredTextLanguage.toLowerCase()
                        .equals(trackCandidate.format.language);

                if (defaultTrack == null && isDefault) {
                    defaultTrack = track;
                }
                if (preferredTrack == null && isPreferred) {
                    preferredTrack = track;
                }

                result.trackSet.addTextTrack(track);

            }
            trackSelectionResult |= candidate.excludeReason;
        }
        TrackSelection selection = null;

        if (!textDisabled) {
            if (!result.ignoreCurrentSelection) {
                // Prefer manual selection first
                if (selectedText != null) {
                    result.textSelection = selectedText;

                } else if (preferredTextRef != null) {
                    // A reference without a surviving match gives no text selection and no
                    // fallback.
                    result.textSelection = manifestPreferredTrack;
                } else if (preferredTrack != null) {
                    result.textSelection = preferredTrack;
                } else if (defaultTrack != null) {
                    result.textSelection = defaultTrack;
                } else if (result.trackSet.getTextTracks().size() > 0) {
                    result.textSelection = result.trackSet.getTextTracks().get(0);
                }
            } else {
                if (defaultTrack != null) {
                    result.textSelection = defaultTrack;
                } else if (result.trackSet.getTextTracks().size() > 0) {
                    result.textSelection = result.trackSet.getTextTracks().get(0);
                }
            }
            // Text selections are built like audio ones: one fixed track from the chosen group.
            if (result.textSelection != null) {

                selection = new com.google.android.exoplayer2.trackselection.FixedTrackSelection(
                        groups.get(result.textSelection.getGroupId()), result.textSelection.getTrackId(),
                        2, null);
            }
        }
        return new Pair<>(selection, trackSelectionResult);
    }

    private Pair<TrackSelection, Integer> selectMetadataTracks(SelectionResult result, List<GroupCandidate> candidateList,
                                                    TrackGroupArray groups) {
        // Only the first candidate group's first track is selected, and only that group's
        // exclusion bits are reported.
        int size = candidateList.size();
        int trackSelectionResult = 0;
        com.google.android.exoplayer2.trackselection.FixedTrackSelection output = null;
        if (size > 0) {
            GroupCandidate candidate = candidateList.get(0);
            if (candidate.tracks.size() > 0) {
                TrackCandidate trackCandidate = candidate.tracks.get(0);
                output = new com.google.android.exoplayer2.trackselection.FixedTrackSelection(groups.get(candidate.groupIndex),
                        trackCandidate.trackIndex, 2, null);
            }
            trackSelectionResult |= candidate.excludeReason;
        }

        return new Pair<>(output, trackSelectionResult);
    }

    /**
     * Builds candidates, then walks the renderers in order and fills a selection per renderer from
     * its candidate list. Tunneling support is worked out along the way. Finally, renderer
     * configurations are derived, and the SelectionResult is attached as info for
     * onSelectionActivated.
     */
    @Override
    public TrackSelectorResult selectTracks(RendererCapabilities[] renderers, TrackGroupArray groups, boolean ignoreCurrentSelection) throws ExoPlaybackException {
        SelectionResult result = new SelectionResult();
        result.ignoreCurrentSelection = ignoreCurrentSelection;
        TrackSelection[] trackSelections = new TrackSelection[renderers.length];

        // ignoreCurrentSelection doubles as ignoreConstraints, so the keep-lists and the HD rule
        // are skipped too.
        Map<RendererCapabilities, List<GroupCandidate>> candidateMap = createCandidatesByRenderer(
                renderers, groups, ignoreCurrentSelection);

        int audioRendererIndex = -1;
        int videoRendererIndex = -1;
        boolean tunnelingSupport = tunnelingEnabled;
        for (int i = 0; i < renderers.length; i++) {
            RendererCapabilities renderer = renderers[i];
            Pair<TrackSelection, Integer> results = null;
            // A renderer without candidates keeps a null selection and is disabled below.
            if (candidateMap.containsKey(renderer)) {
                List<GroupCandidate> candidateList = candidateMap.get(renderer);
                switch (renderer.getTrackType()) {
                    case 2:
                        results = selectVideoTracks(result, candidateList, groups);
                        if (results.first != null) {
                            // Records the selection reason of the created video selection in the
                            // result.
                            result.videoSelectionIndex = results.first.getSelectionReason();
                        }
                        // With tunneling enabled, any video renderer with candidates whose
                        // selection fails the check turns tunneling off, and a second passing
                        // video renderer turns it off too.
                        if (tunnelingEnabled) {
                            if (supportsTunneling(results.first, renderer)) {
                                if (videoRendererIndex != -1) {
                                    // Tunneling needs exactly one tunneling capable video renderer
                                    tunnelingSupport = false;
                                    // This break leaves the switch, so the listener check for this
                                    // renderer is skipped.
                                    break;
                                } else {
                                    videoRendererIndex = i;
                                }
                            } else {
                                tunnelingSupport = false;
                            }
                        }
                        // The TrackSet is shared across renderers, so a video renderer handled
                        // earlier that added tracks also suppresses this callback.
                        if (listener != null && result.trackSet.getVideoTracks().size() == 0 && candidateList.size() > 0) {
                            listener.onTrackTypeSupported(0, results.second);
                        }
                        break;
                    case 1:
                        results = selectAudioTracks(result, candidateList, groups);
                        if (results.first != null) {
                            result.audioSelectionIndex = results.first.getSelectionReason();
                        }
                        if (tunnelingEnabled) {
                            if (supportsTunneling(results.first, renderer)) {
                                if (audioRendererIndex != -1) {
                                    // Tunneling needs exactly one tunneling capable audio renderer
                                    tunnelingSupport = false;
                                    // This break leaves the switch as well, skipping the audio
                                    // listener check.
                                    break;
                                } else {
                                    audioRendererIndex = i;
                                }
                            } else {
                                tunnelingSupport = false;
                            }
                        }
                        if (listener != null && result.trackSet.getAudioTracks().size() == 0 && candidateList.size() > 0) {
                            listener.onTrackTypeSupported(1, results.second);
                        }
                        break;
                    case 3:
                        // Text takes no part in tunneling.
                        results = selectTextTracks(result, candidateList, groups);
                        if (results.first != null) {
                            result.textSelectionIndex = results.first.getSelectionReason();
                        }
                        if (listener != null && result.trackSet.getTextTracks().size() == 0 && candidateList.size() > 0) {
                            listener.onTrackTypeSupported(2, results.second);
                        }
                        break;
                    case 4:
                        results = selectMetadataTracks(result, candidateList, groups);
                        break;
                    default:
                        break;
                }
            } else {
                Logger.info(TAG, "No tracks found for renderer: " + getTypeName(renderer.getTrackType()));
            }

            if (results != null) {
                if (results.first == null) {
                    Logger.debug(TAG, "No track selection created for renderer: " +
                            getTypeName(renderer.getTrackType()));
                } else if (renderer.getTrackType() == 3) {
                    // Logged for each renderer of the text type that gets a selection.
                    Logger.warn(TAG, "The playback will not be blocked whilst the subtitles are loading");
                }
            }

            // The array slot matches the renderer index, which is the order ExoPlayer expects.
            trackSelections[i] = results != null ? results.first : null;
        }

        // Tunneling requires both an audio and a video renderer
        tunnelingSupport &= videoRendererIndex != -1 && audioRendererIndex != -1;

        // Wraps the per-renderer selections in ExoPlayer's array type for the result.
        com.google.android.exoplayer2.trackselection.TrackSelectionArray renderersTrackSelectionArray =
                new com.google.android.exoplayer2.trackselection.TrackSelectionArray(trackSelections);
        RendererConfiguration[] rendererConfigurations = new RendererConfiguration[renderers.length];
        boolean[] tracksDisabled = new boolean[renderers.length];
        int tunnelingSessionId = 0;
        // Both renderers must share one audio session id, generated here only on API 21 or later.
        if (tunnelingSupport && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tunnelingSessionId = com.google.android.exoplayer2.C.generateAudioSessionIdV21(PlayerSDK.getContext());
        } else if (tunnelingSupport) {
            Logger.warn(TAG, "Tunneling is only supported on API >= 21!");
            tunnelingSupport = false;
        }

        if (tunnelingSupport) {
            Logger.info(TAG, "Enabled Tunneling Support");
        }
        // A renderer with no selection gets no configuration. Only the single chosen audio and
        // video renderers get the tunneling session id; all others get the default.
        for (int i = 0; i < renderers.length; i++) {
            tracksDisabled[i] = trackSelections[i] == null;
            if (tracksDisabled[i]) {
                rendererConfigurations[i] = null;
            } else if (tunnelingSupport
                    && (i == audioRendererIndex || i == videoRendererIndex)) {
                Logger.debug(TAG, "Enable Tunneling for renderer " + i);
                rendererConfigurations[i] = new RendererConfiguration(tunnelingSessionId);
            } else {
                rendererConfigurations[i] = RendererConfiguration.DEFAULT;
            }
        }

        // The SelectionResult is passed as info so that onSelectionActivated receives it back.
        return new ExtendedTrackSelection(groups, tracksDisabled,
                renderersTrackSelectionArray, result, rendererConfigurations);
    }


    /**
     * True only when the selection exists and the renderer reports the tunneling bit (0x20) for
     * every format in it. A query that throws counts as no support.
     */
    private static boolean supportsTunneling(
            TrackSelection selection, RendererCapabilities renderer) {
        if (selection == null) {
            return false;
        }
        int checkedTrackCount = 0;
        for (; checkedTrackCount < selection.length(); checkedTrackCount++) {
            try {
                int support = renderer
                        .supportsFormat(selection.getFormat(checkedTrackCount));
                // Cross check requiredSupport - should include tunneling
                if ((support & 0x20) != 0x20) {
                    return false;
                }
            } catch (ExoPlaybackException e) {
                Logger.info(TAG, "Unable to determine tunneling support: " + e.getMessage(), e);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSelectionActivated(Object info) {
        // Only SelectionResult infos from this selector are handled. Results made with
        // ignoreCurrentSelection are neither completed nor reported.
        if (info instanceof SelectionResult) {
            SelectionResult result = (SelectionResult) info;

            if (!result.ignoreCurrentSelection) {
                for (TextTrack track : result.trackSet.getTextTracks()) {
                    // Sideloaded tracks keep the URL taken from their metadata.
                    if (!track.isSideloaded()) {
                        if (manifestSource != null) {
                            // The URL may stay null when the manifest type or indices don't
                            // resolve.
                            track.setUrl(resolveTextUrl(manifestSource, track.getFormat(), track.getGroupId(),
                                    track.getTrackId()));
                        }
                    }
                }
                // Thumbnails and descriptors are added before the listener sees the result.
                addThumbnailTracks(result);
                if (listener != null) {
                    listener.onSelectionChanged(result);
                }
            }
        }
    }

    /**
     * Stored for the next selectVideoTracks only, which copies its selected quality into the
     * TrackSet when a chosen track equals it.
     */
    void setManifestInfo(TrackSet manifestInfo) {
        this.manifestInfo = manifestInfo;
    }

    public interface ManifestSource {
        Object getManifest();

        /**
         * -1 stands for no current period and skips the period-based lookups.
         */
        int getPeriodIndex();
    }

    /**
     * Works only for DASH manifests. Thumbnail tracks are collected from every period, and
     * descriptors are then attached from the current period to the listed video, audio and text
     * tracks.
     */
    private void addThumbnailTracks(SelectionResult result) {
        if (manifestSource != null) {
            if (manifestSource.getManifest() instanceof com.google.android.exoplayer2.source.dash.manifest.DashManifest) {
                com.google.android.exoplayer2.source.dash.manifest.DashManifest dashManifest =
                        (com.google.android.exoplayer2.source.dash.manifest.DashManifest) manifestSource.getManifest();
                for (int i = 0; i < dashManifest.getPeriodCount(); i++) {
                    com.google.android.exoplayer2.source.dash.manifest.Period period = dashManifest.getPeriod(i);
                    for (com.google.android.exoplayer2.source.dash.manifest.AdaptationSet adaptationSet : period.adaptationSets) {
                        // Only the first representation of each adaptation set is examined.
                        com.google.android.exoplayer2.source.dash.manifest.Representation representation =
                                adaptationSet.representations.get(0);
                        if (MimeTypes.isApplication(representation.format.containerMimeType)) {
                            ThumbnailDataTrack t = new ThumbnailDataTrack(representation.format);
                            t.setSideloaded(false);
                            // Each thumbnail track is tied to its period's start and duration in
                            // milliseconds.
                            t.setStartOffset(period.startMs);
                            t.setDuration(dashManifest.getPeriodDurationMs(i));
                            if (representation instanceof com.google.android.exoplayer2.source.dash.manifest.Representation.MultiSegmentRepresentation) {
                                com.google.android.exoplayer2.source.dash.manifest.Representation.MultiSegmentRepresentation r =
                                        (com.google.android.exoplayer2.source.dash.manifest.Representation.MultiSegmentRepresentation) representation;
                                t.setFirstSegmentNumber(r.getFirstSegmentNum());
                                long firstSegmentStart = r.getTimeUs(r.getFirstSegmentNum());
                                // Truncating conversion, e.g. a first segment at 2,500,000 µs
                                // gives 2 s.
                                long time = TimeUnit.SECONDS.convert(firstSegmentStart, TimeUnit.MICROSECONDS);
                                t.setFirstSegmentTime(time);
                                t.setChunkSource(r);
                                Iterator<com.google.android.exoplayer2.source.dash.manifest.Descriptor> it = representation.essentialProperties.iterator();
                                boolean found = false, parsed = false;
                                while (it.hasNext()) {
                                    com.google.android.exoplayer2.source.dash.manifest.Descriptor property = it.next();
                                    // Only the first property whose scheme ends with
                                    // thumbnail_tile is read, case-insensitively.
                                    if (property.schemeIdUri.toLowerCase().endsWith("thumbnail_tile")) {
                                        found = true;
                                        // A value such as 10x5 gives 10 columns and 5 rows. Any
                                        // other shape, or a non-numeric part, leaves parsed false
                                        // and the track is not added.
                                        String[] numX = property.value.split("x");
                                        if (numX.length == 2) {
                                            try {
                                                t.setTileColumns(Integer.parseInt(numX[0]));
                                                t.setTileRows(Integer.parseInt(numX[1]));
                                                parsed = true;
                                            } catch (NumberFormatException e) {
                                            }
                                        }
                                        break;
                                    }
                                }

                                if (!found) {
                                    Logger.warn(TAG,
                                            "Could not find a 'thumbnail_tile' EssentialProperty.");
                                } else if (!parsed) {
                                    Logger.warn(TAG,
                                            "Invalid number format in Thumbnails EssentialProperty.");
                                } else {
                                    // Only representations with a parsed tile grid reach the
                                    // TrackSet.
                                    result.trackSet.addThumbnailTrack(t);
                                }
                            }
                        }
                    }
                }

                // Attach the descriptors of the current period
                int periodIndex = manifestSource.getPeriodIndex();
                // Descriptors are attached only when a current period is known.
                if (periodIndex != -1) {
                    com.google.android.exoplayer2.source.dash.manifest.Period period = dashManifest.getPeriod(periodIndex);
                    attachDescriptors(period, result.trackSet.getVideoTracks());
                    attachDescriptors(period, result.trackSet.getAudioTracks());
                    attachDescriptors(period, result.trackSet.getTextTracks());
                }
            }
        }
    }

    /**
     * The track's group index is used directly as the position of an adaptation set in the period.
     * Tracks whose index is out of range keep their variants unchanged.
     */
    private void attachDescriptors(com.google.android.exoplayer2.source.dash.manifest.Period period,
                                   List<? extends BaseTrack> tracks) {
        for (BaseTrack track : tracks) {
            int index = track.getGroupId();
            if (period.adaptationSets.size() > index) {
                com.google.android.exoplayer2.source.dash.manifest.AdaptationSet group = period.adaptationSets.get(index);

                ArrayList<TrackDescriptor> bundle = new ArrayList<>();
                if (group != null) {
                    // Type codes: 0 role, 1 supplemental, 2 essential, 3 accessibility, 4 rating,
                    // 5 viewpoint, 6 inband event stream. The bundle holds them in the order added
                    // here, not in code order.
                    addDescriptors(bundle, group.roleDescriptors, 0);
                    addDescriptors(bundle, group.accessibilityDescriptors, 3);
                    addDescriptors(bundle, group.supplementalProperties, 1);
                    addDescriptors(bundle, group.essentialProperties, 2);
                    addDescriptors(bundle, group.ratingDescriptors, 4);
                    addDescriptors(bundle, group.viewpointDescriptors, 5);
                    addDescriptors(bundle, group.inbandEventStreams, 6);
                }

                // An existing variant list is replaced, not merged.
                track.setVariants(bundle);
            }
        }
    }

    private void addDescriptors(List<TrackDescriptor> result,
                                List<com.google.android.exoplayer2.source.dash.manifest.Descriptor> in, int type) {
        for (com.google.android.exoplayer2.source.dash.manifest.Descriptor desc : in) {
            // Each descriptor keeps its scheme, value and id under the given type code.
            result.add(new TrackDescriptor(type, desc.schemeIdUri, desc.value, desc.id));
        }
    }


    /**
     * Returns a subtitle URL for DASH (representation base URL), HLS (matched by format) or
     * SmoothStreaming (request URI of chunk 0), and null when nothing matches.
     */
    private String resolveTextUrl(ManifestSource manifestSource, Format format, int groupIndex,
                                  int trackIndex) {
        String url = null;
        Object manifest = manifestSource.getManifest();
        if (manifest instanceof com.google.android.exoplayer2.source.dash.manifest.DashManifest) {
            int period = manifestSource.getPeriodIndex();
            // A negative group or track index, or no current period, leaves the URL null.
            if (period != -1 && groupIndex >= 0 && trackIndex >= 0) {

                com.google.android.exoplayer2.source.dash.manifest.DashManifest dashManifest =
                        (com.google.android.exoplayer2.source.dash.manifest.DashManifest) manifest;
                com.google.android.exoplayer2.source.dash.manifest.Period dashPeriod = dashManifest.getPeriod(period);
                List<com.google.android.exoplayer2.source.dash.manifest.AdaptationSet> groups = dashPeriod.adaptationSets;
                if (groupIndex < groups.size()) {
                    com.google.android.exoplayer2.source.dash.manifest.AdaptationSet group = groups.get(groupIndex);
                    com.google.android.exoplayer2.source.dash.manifest.Representation track = group.representations.get(trackIndex);
                    url = track.baseUrl;
                }
            }
        } else if (manifest instanceof com.google.android.exoplayer2.source.hls.HlsManifest) {
            // Iterate over all subtitles and find the correct mapping
            com.google.android.exoplayer2.source.hls.HlsManifest playlist = (com.google.android.exoplayer2.source.hls.HlsManifest) manifest;
            // The loop does not stop at the first match, so the last subtitle with an equal format
            // wins.
            for (com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist.HlsUrl subtitle : playlist.masterPlaylist.subtitles) {
                if (subtitle.format.equals(format)) {
                    try {
                        if (Uri.parse(subtitle.url).isAbsolute()) {
                            url = subtitle.url;
                        } else {
                            // Example: base URI a/b/master.m3u8 with subtitle en.vtt gives
                            // a/b/en.vtt. A base URI without / makes substring throw; the catch
                            // logs it and the URL stays unchanged.
                            url = playlist.masterPlaylist.baseUri
                                    .substring(0, playlist.masterPlaylist.baseUri.lastIndexOf("/")) + "/" + subtitle.url;
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "Error parsing subtitles url: " + e.getMessage());
                    }
                }
            }
        } else if (manifest instanceof com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest) {
            com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest smoothManifest =
                    (com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest) manifest;
            if (smoothManifest.streamElements != null && groupIndex >= 0 && groupIndex < smoothManifest.streamElements.length) {
                // The track index picks the stream element's track, and chunk 0 is requested.
                url = smoothManifest.streamElements[groupIndex].buildRequestUri(trackIndex, 0).toString();
            }
        }
        return url;
    }


    /**
     * Null stays null, which means no restriction for the keep-list.
     */
    private Set<Integer> toIntegerSet(int[] array) {
        if (array != null) {
            Set<Integer> result = new HashSet<>();
            for (int i : array) {
                result.add(i);
            }
            return result;
        }
        return null;
    }

    /**
     * Null stays null; duplicates collapse.
     */
    private <T> Set<T> toHashSet(List<T> array) {
        if (array != null) {
            Set<T> result = new HashSet<>();
            for (T i : array) {
                result.add(i);
            }
            return result;
        }
        return null;
    }

    /**
     * Groups VideoSize pairs by height (group index) into width sets (track indices), e.g. (2,0),
     * (3,0), (1,4) become {0: {2, 3}, 4: {1}}.
     */
    private Map<Integer, Set<Integer>> toTrackIndexMap(List<VideoSize> list) {
        if (list != null) {
            Map<Integer, Set<Integer>> trackIndexMap = new HashMap<>();
            for (VideoSize size : list) {
                if (!trackIndexMap.containsKey(size.height)) {
                    trackIndexMap.put(size.height, new HashSet<Integer>());
                }
                Set<Integer> trackIndexSet = trackIndexMap.get(size.height);
                trackIndexSet.add(size.width);
            }
            return trackIndexMap;
        }
        return null;
    }

    /**
     * Weighted sum of four parts, each scaled by a PlayerSDK weight: decoder kind, the factory's
     * quality score, codec, and pixel share of 3840x2160. For example, a 1920x1080 format
     * contributes 0.25 before its weight is applied. An unknown size contributes 0.
     */
    private float computeScore(Format format, int support, boolean hwDecoder) {
        float quality = PlayerSDK.playerFactory.getQualityScore(support);
        // Pixel count relative to 3840x2160
        float bitrate = format.getPixelCount() != -1 ? (format.getPixelCount() * 1.0f) / (3840 * 2160) : 0f;
        // The codec is derived from the codecs string; anything other than AVC or HEVC gets the
        // shared other-codec score.
        String mimeType = MimeTypes.getVideoMediaMimeType(format.codecs);
        float codec = 0f;
        if ("video/avc".equals(mimeType)) {
            codec = hwDecoder ? PlayerSDK.avcHardwareScore : PlayerSDK.avcSoftwareScore;
        } else if ("video/hevc".equals(mimeType)) {
            codec = hwDecoder ? PlayerSDK.hevcHardwareScore : PlayerSDK.hevcSoftwareScore;
        } else {
            codec = PlayerSDK.otherCodecScore;
        }
        // This local value shadows the decoderMode field and holds a score, not a mode.
        float decoderMode = hwDecoder ? PlayerSDK.hardwareDecoderScore : PlayerSDK.softwareDecoderScore;

        return decoderMode * PlayerSDK.decoderWeight + quality * PlayerSDK.qualityWeight + codec * PlayerSDK.codecWeight +
                bitrate * PlayerSDK.resolutionWeight;
    }

    private boolean isExcluded(Set<Integer> set, int index) {
        // True only when a set exists and lacks the index, so the set acts as a keep-list.
        return set != null && !set.contains(index);
    }

    private static String describeRemoval(String trackType, Format format, String msg, Object... args) {
        // The message is formatted with its args first. The bitrate is shown in whole kbps, e.g.
        // 2,500,000 gives 2500.
        return String
                .format(Locale.ENGLISH, "Removed %s representation: %dx%d@%d kbps Framerate: %.2f [%s]", trackType,
                        format.width, format.height, format.bitrate / 1000, format.frameRate, String.format(msg, args));
    }

    private static String getTypeName(int type) {
        // Unknown types yield a readable fallback with the raw number, used only in log lines.
        switch (type) {
            case 2:
                return "VIDEO";
            case 1:
                return "AUDIO";
            case 3:
                return "TEXT";
            case 4:
                return "METADATA";
            default:
                return "TYPE = " + type;

        }
    }


    /*
    Maps a track type to the index of its renderer.
     */
    private static int toRendererIndex(int trackType) {
        // These indices match the first argument that selectTracks passes to onTrackTypeSupported.
        switch (trackType) {
            case 1:
                return 1;
            case 2:
                return 0;
            case 3:
                return 2;
            default:
                return 3;
        }
    }

}
