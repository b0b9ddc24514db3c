/*
 * Holds the settings for one playback session and converts them between three forms: Bundle extras
 * keyed by INTENT_* names, an Android Parcel, and the public fields of PlayerConfig itself. A
 * Builder is seeded either from a Bundle through fromBundle, which type-checks every extra with
 * checkedOrDefault and falls back to the builder's current value, or from an existing config
 * through fromConfig. Callers then adjust it with setters, and build() resolves a missing content
 * type by inspecting the URL in detectFormat before calling the private constructor. writeToBundle
 * emits the keys fromBundle reads, and writeToParcel must write fields in exactly the order the
 * Parcel constructor reads them. equals and hashCode cover the serialized fields, while
 * analyticsMetaData and a few public runtime flags sit outside both serialized forms.
 */
package com.branovex.android.player;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.android.PlayerDefaults;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.models.SideloadedTrack;
import com.branovex.android.player.models.ThumbnailDataTrack;
import com.branovex.android.session.ProviderInfo;
import com.branovex.util.BundleUtils;
import com.branovex.util.Logger;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Playback configuration. Use the {@link Builder} to create new instances.
 */
public class PlayerConfig implements Parcelable {
    /**
     * Matched against the lowercased last path segment, for example
     * "manifest(format=mpd-time-csf)". matches() requires the whole segment to fit, so any text
     * after the closing parenthesis makes the match fail. The captured group holds the letters,
     * digits and hyphens between "format=" and ")".
     */
    private static final Pattern MANIFEST_FORMAT_PATTERN = Pattern.compile(".*manifest\\(format=([a-zA-z0-9-]+)\\)");

    /**
     * Android's Parcelable machinery looks up this static field to rebuild instances.
     * createFromParcel hands the parcel to the protected constructor, which works only if it reads
     * the values in the same order that writeToParcel wrote them.
     */
    @SuppressWarnings("WeakerAccess")
    public static final Creator<PlayerConfig> CREATOR = new Creator<PlayerConfig>() {
        @Override
        public PlayerConfig createFromParcel(Parcel in) {
            return new PlayerConfig(in);
        }

        @Override
        public PlayerConfig[] newArray(int size) {
            // Allocates a typed array of the requested size with every slot null, for the
            // framework to fill.
            return new PlayerConfig[size];
        }
    };

    /**
     * Tries to guess the content type based on the url by extracting the last path segment and
     * looking at the file extension.
     * -1 if unable to determine
     * 0 DASH
     * 1 HLS
     * 2 SS
     * 3 PROGRESSIVE
     * {@hide}
     */
    public static int detectFormat(String url) {
        // Null is rejected with a NullPointerException before any parsing, so build() reports a
        // missing URL this way rather than as an unknown format.
        if (url == null) throw new NullPointerException("NULL url not permitted!");
        // Only the last path segment is examined, so query strings and fragments do not affect
        // detection: a URL whose path ends in /v/clip.MPD and that carries ?token=1 yields the
        // segment "clip.MPD".
        String lastPathSegment = Uri.parse(url).getLastPathSegment();
        if (lastPathSegment != null) {
            url = lastPathSegment;
        } else {
            // When no last path segment can be extracted, the whole URL string is kept, so the
            // suffix checks below run against the full text.
            Logger.warn("PlayerConfig", "Unable to extract last path segment from " + url);
        }
        // Lowercasing makes every suffix check case-insensitive, so "Stream.M3U8" counts as HLS.
        // The streaming-format suffixes carry no leading dot, so any segment ending in the letters
        // "mpd" is taken as DASH.
        url = url.toLowerCase();
        // Checks run in order and the first hit wins: "m3u8" gives 1, "mpd" gives 0, "manifest"
        // gives 2, and the listed progressive file extensions give 3. These codes are the
        // contentType values documented on the contentType field.
        if (url.endsWith("m3u8")) {
            return 1;
        } else if (url.endsWith("mpd")) {
            return 0;
        } else if (url.endsWith("manifest")) {
            return 2;
        } else if (url.endsWith(".mp4") || url.endsWith(".mp3") || url.endsWith(".ismv") || url.endsWith(".aac") || url.endsWith(".piff") || url.endsWith(".webm")) {
            return 3;
        } else {
            // Fallback for segments such as "manifest(format=m3u8-aapl)". group(0) is the whole
            // matched segment, prefix included, so the contains checks test the full text. "mpd"
            // is tested before "m3u8"; for example "manifest(format=mpd-time-csf)" returns 0.
            final Matcher m = MANIFEST_FORMAT_PATTERN.matcher(url);
            if (m.matches()) {
                final String format = m.group(0);
                if (format.contains("mpd")) {
                    return 0;
                } else if (format.contains("m3u8")) {
                    return 1;
                }
            }
            // Reached for any segment that no rule recognizes, including a format pattern whose
            // value names neither mpd nor m3u8. build() turns the resulting -1 into an
            // IllegalArgumentException.
            Logger.warn("PlayerConfig", "Unable to guess format for URL: " + url + ". Please specify the content type explicitly.");
            return -1;
        }
    }

    /**
     * Builder for {@link PlayerConfig} instances.
     */
    public static final class Builder {
        /**
         * These initializers are the defaults for a builder created from a Bundle. Each fromBundle
         * read passes the field's current value as the fallback, so an absent key keeps the value
         * set here. Values taken from PlayerSDK and PlayerDefaults are read when the builder is
         * created, so a later change to those statics does not reach an existing builder.
         */
        private long positionToPlay = 0;
        /**
         * Both clip bounds start as ExoPlayer's C.TIME_UNSET marker, which is distinct from any
         * real position such as 0.
         */
        private long clippingStart = com.google.android.exoplayer2.C.TIME_UNSET;
        private long clippingEnd = com.google.android.exoplayer2.C.TIME_UNSET;
        private int subtitleTrackGroupIdx = -2;
        private int subtitleTrackIdx = -1;
        private int audioTrackGroupIdx = -2;
        private int audioTrackIdx = 0;
        private int videoTrackGroupIdx = -2;
        private int videoCodecFilter = PlayerSDK.videoCodecFilter;
        /**
         * -1 means the type is not yet known. build() replaces it by running detectFormat on the
         * content URL, and fails if detection also returns -1.
         */
        private int contentType = -1;
        private int analyticsSessionType = 0;
        private float audioVolume = 1.0f;
        /**
         * abrConfiguration and drmConfiguration default to null. The buffer, live, network and
         * trickplay configurations start from the shared PlayerDefaults objects, and the builder
         * holds those same objects rather than copies of them.
         */
        private AbrConfiguration abrConfiguration = null;
        private BufferConfiguration bufferConfiguration = PlayerDefaults.bufferConfig;
        private LiveConfiguration liveConfiguration = PlayerDefaults.liveConfig;
        private NetworkConfiguration networkConfiguration = PlayerDefaults.networkConfig;
        private TrickplayConfiguration trickplayConfiguration = PlayerDefaults.trickplayConfig;
        private boolean trickplayEnabled = false;
        private DrmConfiguration drmConfiguration = null;
        private ProviderInfo advertsData = null;
        private Point videoSizeFilter = PlayerSDK.defaultViewSize;
        /**
         * Left null here. fromBundle replaces it with an empty list when its key is absent, and
         * the PlayerConfig constructor maps null to an empty read-only list, so a config made by
         * build() never holds null in this field.
         */
        private List<MediaCodecInfo> preferredCodecInfos = null;
        private String downloadFolder = null;
        private String userId = null;
        private String configurationUrl = null;
        private String configurationId = null;
        private String contentUrl = null;
        private String preferredTextLanguage = null;
        private String preferredAudioLanguage = null;
        private boolean mergeVideoTracks = PlayerSDK.mergeVideoTracks;
        private boolean enableWorkaroundEveryVideoFrameIsSyncFrame = PlayerSDK.enableWorkaroundEveryVideoFrameIsSyncFrame;
        private boolean clipPeriods = PlayerSDK.clipPeriods;
        private boolean tunnelingEnabled = false;
        private boolean startPlaying = true;
        private boolean live = false;
        private boolean threeSixty = false;
        /**
         * fromBundle always replaces the four parameter Bundles with fresh ones. fromConfig takes
         * the source config's Bundle objects themselves, so both configs then share them.
         */
        private Bundle contentParameters = null;
        private Bundle segmentParameters = null;
        private Bundle contentQueryParameters = null;
        private Bundle segmentQueryParameters = null;
        /**
         * fromBundle always replaces this with a newly built list, and build() maps null to an
         * empty read-only list.
         */
        private List<SideloadedTrack> sideloadedTracks = null;
        /**
         * Stays null unless the Bundle carries INTENT_METADATA or the builder is seeded from a
         * config that has metadata.
         */
        private JSONObject metadataJson = null;
        private boolean preservePlayerViewSurface = false;
        private boolean pushBlackScreenOnDispose = false;
        private boolean useStandaloneMediaClock = false;

        /**
         * @hide
         */
        public AnalyticsMetaData analyticsMetaData = null;

        /**
         * Creates a Builder from the specified configuration
         */
        public Builder(PlayerConfig config) {
            // Every field is overwritten from the given config, so none of the initializers above
            // survive. A null config throws NullPointerException.
            fromConfig(config);
        }

        /**
         * Creates a Builder from the specified Bundle
         */
        public Builder(Bundle bundle) {
            // Throws if the Bundle has no String under INTENT_URL, or if any key that is read
            // holds a value of the wrong type.
            fromBundle(bundle);
        }

        /**
         * Returns the value if it has the expected type, the default if the value is null,
         * and throws otherwise.
         */
        private static Object checkedOrDefault(Object o, Class<?> c, Object def, String detail) throws IllegalArgumentException {
            // Only a null value falls back to the default, and a Bundle returns null for an absent
            // key, so absent keys and explicitly null keys behave the same. The type test allows
            // subclasses but no numeric widening. An Integer stored under INTENT_POSITION_TO_PLAY
            // is not assignable to Long and throws IllegalArgumentException, whereas putLong with
            // 5000L returns the boxed 5000.
            if (o == null) {
                return def;
            } else if (c.isAssignableFrom(o.getClass())) {
                return o;
            } else {
                throw new IllegalArgumentException(detail);
            }
        }

        /**
         * {@hide}
         */
        @SuppressWarnings("unchecked")
        public Builder fromBundle(Bundle bundle) {
            // Keys are read in the order below, and the first failing key aborts with an
            // exception. Fields assigned before that point stay changed on this builder, because
            // each assignment happens as soon as its key is read.
            if (bundle == null) throw new NullPointerException("Null Bundle not permitted!");

            // The URL is checked for presence first because the later setContentUrl read falls
            // back to the builder's current contentUrl. On a builder made by fromConfig, a Bundle
            // without INTENT_URL would otherwise keep the old URL without complaint.
            final String url = (String) checkedOrDefault(bundle.get("INTENT_URL"), String.class, null, "Expected a String for the value of INTENT_URL");
            if (url == null) {
                throw new NullPointerException("No URL specified. Use SdkConsts.INTENT_URL to inject the playback URL");
            }
            // From here on most keys fall back to the builder's current value, so calling
            // fromBundle on a config-seeded builder overlays only the keys present in the Bundle.
            // The list, parameter and analytics entries are handled differently and are noted
            // below.
            startPlaying = (Boolean) checkedOrDefault(bundle.get("INTENT_START_PLAYING"), Boolean.class, startPlaying, "Expected a Boolean for the value of INTENT_START_PLAYING");

            // DRM configuration
            drmConfiguration = (DrmConfiguration) checkedOrDefault(bundle.get("INTENT_DRM_CONFIGURATION"), DrmConfiguration.class, drmConfiguration, "Expected a DrmConfiguration for the value of INTENT_DRM_CONFIGURATION");

            // initial position to play
            positionToPlay = (Long) checkedOrDefault(bundle.get("INTENT_POSITION_TO_PLAY"), Long.class, positionToPlay, "Expected a Long for the value of INTENT_POSITION_TO_PLAY");

            // subclip start position
            clippingStart = (Long) checkedOrDefault(bundle.get("INTENT_CLIPPING_START"), Long.class, clippingStart, "Expected a Long for the value of INTENT_CLIPPING_START");

            // subclip end position
            clippingEnd = (Long) checkedOrDefault(bundle.get("INTENT_CLIPPING_END"), Long.class, clippingEnd, "Expected a Long for the value of INTENT_CLIPPING_END");

            // preferred audio track
            audioTrackGroupIdx = (Integer) checkedOrDefault(bundle.get("INTENT_AUDIO_TRACK_GROUP_IDX"), Integer.class, audioTrackGroupIdx, "Expected a int for the value of INTENT_AUDIO_TRACK_GROUP_IDX");
            audioTrackIdx = (Integer) checkedOrDefault(bundle.get("INTENT_AUDIO_TRACK_IDX"), Integer.class, audioTrackIdx, "Expected a int for the value of INTENT_AUDIO_TRACK_IDX");

            // preferred subtitle track
            subtitleTrackGroupIdx = (Integer) checkedOrDefault(bundle.get("INTENT_SUBTITLE_TRACK_GROUP_IDX"), Integer.class, subtitleTrackGroupIdx, "Expected a int for the value of INTENT_SUBTITLE_TRACK_GROUP_IDX");
            subtitleTrackIdx = (Integer) checkedOrDefault(bundle.get("INTENT_SUBTITLE_TRACK_IDX"), Integer.class, subtitleTrackIdx, "Expected a int for the value of INTENT_SUBTITLE_TRACK_IDX");

            // the volume of the audio track
            audioVolume = (Float) checkedOrDefault(bundle.get("INTENT_AUDIO_VOLUME"), Float.class, audioVolume, "Expected a float for the value of INTENT_AUDIO_VOLUME");

            // the video track group to start with
            videoTrackGroupIdx = (Integer) checkedOrDefault(bundle.get("INTENT_VIDEO_TRACK_GROUP_IDX"), Integer.class, videoTrackGroupIdx, "Expected a int for the value of INTENT_VIDEO_TRACK_GROUP_IDX");

            // Adaptive bitrate
            abrConfiguration = (AbrConfiguration) checkedOrDefault(bundle.get("INTENT_ABR_CONFIGURATION"), AbrConfiguration.class, abrConfiguration, "Expected an AbrConfiguration for the value of INTENT_ABR_CONFIGURATION");

            // merge video tracks
            mergeVideoTracks = (Boolean) checkedOrDefault(bundle.get("INTENT_MERGE_VIDEO_TRACKS"), Boolean.class, mergeVideoTracks, "Expected a boolean for the value of INTENT_MERGE_VIDEO_TRACKS");

            // workaround that treats every video frame as a sync frame
            enableWorkaroundEveryVideoFrameIsSyncFrame = (Boolean) checkedOrDefault(bundle.get("INTENT_ENABLE_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME"), Boolean.class, enableWorkaroundEveryVideoFrameIsSyncFrame,
                    "Expected a boolean for the value of INTENT_ENABLE_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME");

            // If set to true, periods are clipped
            clipPeriods = (Boolean) checkedOrDefault(bundle.get("INTENT_CLIP_PERIODS"), Boolean.class, clipPeriods, "Expected a boolean for the value of INTENT_CLIP_PERIODS");

            // Filter to filter out video codecs.
            videoCodecFilter = (Integer) checkedOrDefault(bundle.get("INTENT_VIDEO_CODEC_FILTER"), Integer.class, videoCodecFilter, "Expected a int for the value of INTENT_VIDEO_CODEC_FILTER");

            // Preferred codecs
            preferredCodecInfos = (ArrayList<MediaCodecInfo>) checkedOrDefault(bundle.get("INTENT_PREFERRED_CODEC_INFOS"), ArrayList.class, new ArrayList<MediaCodecInfo>(), "Expected an ArrayList of MediaCodecInfo for the value of INTENT_PREFERRED_CODEC_INFOS");

            // video size filter
            videoSizeFilter = (Point) checkedOrDefault(bundle.get("INTENT_VIDEO_SIZE_FILTER"), Point.class, videoSizeFilter, "Expected a Point for the value of INTENT_VIDEO_SIZE_FILTER");

            // tunneling
            tunnelingEnabled = (Boolean) checkedOrDefault(bundle.get("INTENT_TUNNELING_ENABLED"), Boolean.class, tunnelingEnabled, "Expected a boolean for the value of INTENT_TUNNELING_ENABLED");

            // Content type
            contentType = (Integer) checkedOrDefault(bundle.get("INTENT_CONTENT_TYPE"), Integer.class, contentType, "Expected a int for the value of INTENT_CONTENT_TYPE");
            // The value is handed to PlayerDefaults.checkContentType as soon as it is read, before
            // any later key is processed. The default -1 leaves format detection to build().
            PlayerDefaults.checkContentType(contentType);

            // Preferred audio and text languages
            preferredAudioLanguage = (String) checkedOrDefault(bundle.get("INTENT_PREFERRED_AUDIO_LANGUAGE"), String.class, preferredAudioLanguage, "Expected a String for the value of INTENT_PREFERRED_AUDIO_LANGUAGE");
            // Language values are stored exactly as given, and null means no preference.
            preferredTextLanguage = (String) checkedOrDefault(bundle.get("INTENT_PREFERRED_TEXT_LANGUAGE"), String.class, preferredTextLanguage, "Expected a String for the value of INTENT_PREFERRED_TEXT_LANGUAGE");

            // set the buffer configuration parameters
            bufferConfiguration = (BufferConfiguration) checkedOrDefault(bundle.get("INTENT_BUFFER_CONFIGURATION"), BufferConfiguration.class, bufferConfiguration, "Expected a BufferConfiguration for the value of INTENT_BUFFER_CONFIGURATION");

            // set the userId
            userId = (String) checkedOrDefault(bundle.get("INTENT_USER_ID"), String.class, userId, "Expected a String for the value of INTENT_USER_ID");

            // a class which configures the behavior for live content.
            liveConfiguration = (LiveConfiguration) checkedOrDefault(bundle.get("INTENT_LIVE_CONFIGURATION"), LiveConfiguration.class, liveConfiguration, "Expected a LiveConfiguration for the value of INTENT_LIVE_CONFIGURATION");

            // a class which configures the network.
            networkConfiguration = (NetworkConfiguration) checkedOrDefault(bundle.get("INTENT_NETWORK_CONFIGURATION"), NetworkConfiguration.class, networkConfiguration, "Expected a NetworkConfiguration for the value of INTENT_NETWORK_CONFIGURATION");

            // a class that configures trickplay.
            trickplayConfiguration = (TrickplayConfiguration) checkedOrDefault(bundle.get("INTENT_TRICKPLAY_CONFIGURATION"), TrickplayConfiguration.class, trickplayConfiguration, "Expected a TrickplayConfiguration for the value of INTENT_TRICKPLAY_CONFIGURATION");

            // a flag indicating if trickplay is enabled or not.
            trickplayEnabled = (Boolean) checkedOrDefault(bundle.get("INTENT_TRICKPLAY_ENABLED"), Boolean.class, trickplayEnabled, "Expected a boolean for the value of INTENT_TRICKPLAY_ENABLED");

            // adverts data
            final Bundle advertsBundle = (Bundle) checkedOrDefault(bundle.get("INTENT_ADVERTS_DATA"), Bundle.class, null, "Expected a Bundle for the value of INTENT_ADVERTS_DATA");
            // Adverts data arrives as a plain Bundle and is wrapped in a ProviderInfo. When the
            // key is absent, advertsData keeps its current value instead of being cleared, which
            // matches writeToBundle storing advertsData.getBundle().
            if (advertsBundle != null) {
                advertsData = new ProviderInfo(advertsBundle);
            }

            // download folder
            downloadFolder = (String) checkedOrDefault(bundle.get("INTENT_DOWNLOAD_FOLDER"), String.class, downloadFolder, "Expected a String for the value of INTENT_DOWNLOAD_FOLDER");

            // the session type to use for analytics
            analyticsSessionType = (Integer) checkedOrDefault(bundle.get("INTENT_ANALYTICS_SESSION_TYPE"), Integer.class, analyticsSessionType, "Expected a int for the value of INTENT_ANALYTICS_SESSION_TYPE");

            // the configuration url
            configurationUrl = (String) checkedOrDefault(bundle.get("INTENT_CONFIGURATION_URL"), String.class, configurationUrl, "Expected a String for the value of INTENT_CONFIGURATION_URL");

            // the configuration id
            configurationId = (String) checkedOrDefault(bundle.get("INTENT_CONFIGURATION_ID"), String.class, configurationId, "Expected a String for the value of INTENT_CONFIGURATION_ID");

            // Set the content URL. Same as INTENT_URL.
            setContentUrl((String) checkedOrDefault(bundle.get("INTENT_URL"), String.class, contentUrl, "Expected a String for the value of INTENT_URL"));

            // Set the live flag.
            live = (Boolean) checkedOrDefault(bundle.get("INTENT_LIVE"), Boolean.class, live, "Expected a boolean for the value of INTENT_LIVE");

            // Like the other flags, the 360-degree marker must be stored as a Boolean; a value
            // stored with putInt fails the type check.
            threeSixty = (Boolean) checkedOrDefault(bundle.get("INTENT_THREESIXTY"), Boolean.class, threeSixty, "Expected a boolean for the value of INTENT_THREESIXTY");

            // The view-surface and dispose flags fall back to the builder's current value, which
            // is false unless the builder was seeded from a config.
            preservePlayerViewSurface = (Boolean) checkedOrDefault(bundle.get("INTENT_PRESERVE_PLAYER_VIEW_SURFACE"),
                    Boolean.class, preservePlayerViewSurface, "Expected a boolean for the value of INTENT_PRESERVE_PLAYER_VIEW_SURFACE");

            pushBlackScreenOnDispose = (Boolean) checkedOrDefault(bundle.get("INTENT_PUSH_BLACK_SCREEN_ON_DISPOSE"),
                    Boolean.class, pushBlackScreenOnDispose, "Expected a boolean for the value of INTENT_PUSH_BLACK_SCREEN_ON_DISPOSE");

            // The standalone media clock flag ends the plain-value reads; everything after this
            // point builds lists, JSON or merged Bundles.
            useStandaloneMediaClock = (Boolean) checkedOrDefault(bundle.get("INTENT_USE_STANDALONE_MEDIA_CLOCK"),
                    Boolean.class, useStandaloneMediaClock, "Expected a boolean for the value of INTENT_USE_STANDALONE_MEDIA_CLOCK");

            // Sideloaded Subtitle Tracks
            final List<SideloadedTrack> sideloadedTracks = new ArrayList<>();
            // Legacy subtitle input is an ArrayList of Bundles, each describing one text track. An
            // absent key iterates over an empty list, and each element is cast to Bundle as the
            // loop reaches it.
            for (final Bundle b : (Collection<Bundle>) checkedOrDefault(bundle.get("INTENT_SUBTITLE_BUNDLE_ARRAYLIST"), ArrayList.class, Collections.emptyList(), "Expected an ArrayList of Bundle for the value of INTENT_SUBTITLE_BUNDLE_ARRAYLIST")) {
                final String subtitleUrl = (String) checkedOrDefault(b.get("INTENT_SUBTITLE_URL"), String.class, null, "Expected a String for the value of INTENT_SUBTITLE_URL");
                final String subtitleType = (String) checkedOrDefault(b.get("INTENT_SUBTITLE_MIME_TYPE"), String.class, null, "Expected a String for the value of INTENT_SUBTITLE_MIME_TYPE");
                final String subtitleLanguage = (String) checkedOrDefault(b.get("INTENT_SUBTITLE_LANGUAGE"), String.class, null, "Expected a String for the value of INTENT_SUBTITLE_LANGUAGE");
                final String subtitleName = (String) checkedOrDefault(b.get("INTENT_SUBTITLE_NAME"), String.class, null, "Expected a String for the value of INTENT_SUBTITLE_NAME");
                // A missing URL or MIME type in any entry throws NullPointerException for the
                // whole call, even if earlier entries were valid. Title and language may be null
                // and are passed to the track builder unchanged.
                if (subtitleUrl == null) throw new NullPointerException("null subtitle URL not permitted!");
                if (subtitleType == null) throw new NullPointerException("null subtitle mime type not permitted!");
                // A new SubtitleTrackBuilder for each entry keeps the settings of one track out of
                // the next.
                final SideloadedTrack.SubtitleTrackBuilder builder = new SideloadedTrack.SubtitleTrackBuilder();
                final SideloadedTrack t = builder.setTitle(subtitleName).setMimeType(subtitleType).setUrl(subtitleUrl).setLanguage(subtitleLanguage).build();
                sideloadedTracks.add(t);
            }
            // adding the new format of list of SideloadedTracks
            final ArrayList<SideloadedTrack> tracks = (ArrayList<SideloadedTrack>) checkedOrDefault(bundle.get("INTENT_SIDELOADED_TRACKS_ARRAYLIST"), ArrayList.class, null, "Expected an ArrayList of SideloadedTrack for the value of INTENT_SIDELOADED_TRACKS_ARRAYLIST");
            // Newer-format entries are already SideloadedTrack objects and are appended after the
            // converted legacy tracks. writeToBundle uses only this key, so a round-tripped config
            // arrives here with an empty legacy list.
            if (tracks != null) {
                sideloadedTracks.addAll(tracks);
            }
            // adding thumbnail tracks
            final ThumbnailDataTrack thumbTrack = (ThumbnailDataTrack) checkedOrDefault(bundle.get("com.branovex.thumbnail.data"), ThumbnailDataTrack.class, null, "Expected a ThumbnailDataTrack for the value of SdkConsts.INTENT_THUMBNAILS_DATA");
            // At most one thumbnail track is read. It is converted into a thumbnail
            // SideloadedTrack and appended last. For example, two legacy subtitles, one new-format
            // track and a thumbnail end up at indices 0 and 1, then 2, then 3.
            if (thumbTrack != null) {
                final SideloadedTrack.ThumbnailTrackBuilder thumbBuilder = new SideloadedTrack.ThumbnailTrackBuilder();
                final SideloadedTrack t = thumbBuilder.setUrl(thumbTrack.getUrl()).setDuration(thumbTrack.getDuration()).setStartTime(thumbTrack.getStartOffset()).build();
                sideloadedTracks.add(t);
            }
            // The list replaces the builder's tracks outright rather than merging with them.
            // fromBundle on a config-seeded builder therefore drops the config's sideloaded tracks
            // unless the Bundle repeats them.
            this.sideloadedTracks = new ArrayList<>(sideloadedTracks);

            //metadata
            final String metadataJsonString = (String) checkedOrDefault(bundle.get("INTENT_METADATA"), String.class, null, "Expected a stringified JSON for the value of INTENT_METADATA");
            // Metadata travels as a JSON string. When it is absent, metadataJson keeps its current
            // value. A string that fails to parse aborts the read with an IllegalArgumentException
            // that carries the raw string.
            if (metadataJsonString != null) {
                try {
                    metadataJson = new JSONObject(metadataJsonString);
                } catch (JSONException e) {
                    throw new IllegalArgumentException("Invalid JSON Object for key INTENT_CONFIGURATION_URL: " + metadataJsonString);
                }
            }

            // content parameters
            contentParameters = new Bundle();
            // Unlike the other reads, the four parameter Bundles are rebuilt from empty on every
            // call, which discards any Bundles the builder held before.
            segmentParameters = new Bundle();
            contentQueryParameters = new Bundle();
            segmentQueryParameters = new Bundle();

            // The generic query and header Bundles are optional. Bundle.EMPTY is the fallback when
            // either is absent, so the putAll calls below need no null checks.
            final Bundle qBundle = (Bundle) checkedOrDefault(bundle.get("INTENT_QUERY_PARAMS_BUNDLE"), Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_QUERY_PARAMS_BUNDLE");
            final Bundle hBundle = (Bundle) checkedOrDefault(bundle.get("INTENT_HEADER_PARAMS_BUNDLE"), Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_HEADER_PARAMS_BUNDLE");

            // the generic header and query parameters apply to both content and segment requests
            contentParameters.putAll(hBundle);
            // Each of the four targets receives its own entries from the generic Bundles, so later
            // changes to one target do not alter the others.
            segmentParameters.putAll(hBundle);
            contentQueryParameters.putAll(qBundle);
            segmentQueryParameters.putAll(qBundle);
            // putAll overwrites keys that already exist, so the specific Bundles copied now win on
            // a clash. A header Bundle with X=1 and content parameters with X=2 give
            // contentParameters X=2 and segmentParameters X=1.
            contentParameters.putAll((Bundle) checkedOrDefault(bundle.get("INTENT_CONTENT_PARAMETERS"), Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_CONTENT_PARAMETERS"));
            segmentParameters.putAll((Bundle) checkedOrDefault(bundle.get("INTENT_SEGMENT_PARAMETERS"), Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_SEGMENT_PARAMETERS"));
            contentQueryParameters.putAll((Bundle) checkedOrDefault(bundle.get("INTENT_CONTENT_QUERY_PARAMETERS"), Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_CONTENT_QUERY_PARAMETERS"));
            segmentQueryParameters.putAll((Bundle) checkedOrDefault(bundle.get("INTENT_SEGMENT_QUERY_PARAMETERS"), Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_SEGMENT_QUERY_PARAMETERS"));

            // Unlike most keys, this one falls back to null rather than the current value, so an
            // absent key clears any analytics metadata the builder held. writeToBundle does not
            // emit it, so it does not survive a Bundle round trip.
            analyticsMetaData = (AnalyticsMetaData) checkedOrDefault(bundle.get("INTENT_ANALYTICS_DATA"), AnalyticsMetaData.class, null, "Expected a AnalyticsMetaData for the value of SdkConsts.INTENT_ANALYTICS_DATA");

            // done with reading
            return this;
        }

        /**
         * {@hide}
         */
        public Builder fromConfig(PlayerConfig config) {
            // Copies every field by reference. Lists, Bundles, the JSONObject, the Point and the
            // configuration objects are shared with the source config, so mutating a mutable one
            // such as a parameter Bundle through either side affects both. The public runtime
            // flags declared after analyticsMetaData are not copied, so they start as false or 0
            // in the next built config.
            if (config == null) throw new NullPointerException("Null PlayerConfig not permitted!");
            positionToPlay = config.positionToPlay;
            clippingStart = config.clippingStart;
            clippingEnd = config.clippingEnd;
            subtitleTrackGroupIdx = config.subtitleTrackGroupIdx;
            subtitleTrackIdx = config.subtitleTrackIdx;
            audioTrackGroupIdx = config.audioTrackGroupIdx;
            audioTrackIdx = config.audioTrackIdx;
            audioVolume = config.audioVolume;
            videoTrackGroupIdx = config.videoTrackGroupIdx;
            abrConfiguration = config.abrConfiguration;
            bufferConfiguration = config.bufferConfiguration;
            mergeVideoTracks = config.mergeVideoTracks;
            enableWorkaroundEveryVideoFrameIsSyncFrame = config.enableWorkaroundEveryVideoFrameIsSyncFrame;
            clipPeriods = config.clipPeriods;
            videoCodecFilter = config.videoCodecFilter;
            // The source list is already a read-only view. Building again wraps it once more, and
            // the result stays read-only.
            preferredCodecInfos = config.preferredCodecInfos;
            videoSizeFilter = config.videoSizeFilter;
            downloadFolder = config.downloadFolder;
            tunnelingEnabled = config.tunnelingEnabled;
            analyticsSessionType = config.analyticsSessionType;
            userId = config.userId;
            liveConfiguration = config.liveConfiguration;
            networkConfiguration = config.networkConfiguration;
            trickplayConfiguration = config.trickplayConfiguration;
            trickplayEnabled = config.trickplayEnabled;
            advertsData = config.advertsData;
            configurationUrl = config.configurationUrl;
            configurationId = config.configurationId;
            // The URL is assigned directly and bypasses the empty check in setContentUrl.
            contentUrl = config.contentUrl;
            // The config's contentType has already been resolved, so build() on this builder does
            // not run detectFormat again, even after setContentUrl points to a URL of another
            // format.
            contentType = config.contentType;
            startPlaying = config.startPlaying;
            live = config.live;
            threeSixty = config.threeSixty;
            preferredTextLanguage = config.preferredTextLanguage;
            preferredAudioLanguage = config.preferredAudioLanguage;
            sideloadedTracks = config.sideloadedTracks;
            metadataJson = config.metadataJson;
            contentParameters = config.contentParameters;
            segmentParameters = config.segmentParameters;
            contentQueryParameters = config.contentQueryParameters;
            segmentQueryParameters = config.segmentQueryParameters;
            drmConfiguration = config.drmConfiguration;
            preservePlayerViewSurface = config.preservePlayerViewSurface;
            pushBlackScreenOnDispose = config.pushBlackScreenOnDispose;
            useStandaloneMediaClock = config.useStandaloneMediaClock;
            // fromConfig and the Builder constructor are the only shown paths that carry
            // analyticsMetaData into a new config.
            analyticsMetaData = config.analyticsMetaData;
            return this;
        }

        /**
         * Setters store values as given, with no range checks, and return this for chaining.
         */
        public Builder setPositionToPlay(long positionToPlay) {
            this.positionToPlay = positionToPlay;
            return this;
        }

        public Builder setSubtitleTrackGroupIdx(int subtitleTrackGroupIdx) {
            this.subtitleTrackGroupIdx = subtitleTrackGroupIdx;
            return this;
        }

        public Builder setSubtitleTrackIdx(int subtitleTrackIdx) {
            this.subtitleTrackIdx = subtitleTrackIdx;
            return this;
        }

        public Builder setAudioTrackGroupIdx(int audioTrackGroupIdx) {
            this.audioTrackGroupIdx = audioTrackGroupIdx;
            return this;
        }

        public Builder setAudioTrackIdx(int audioTrackIdx) {
            this.audioTrackIdx = audioTrackIdx;
            return this;
        }

        /**
         * Volume is stored as given. fromBundle falls back to 1.0f, the field initializer, when
         * its key is absent.
         */
        public Builder setAudioVolume(float audioVolume) {
            this.audioVolume = audioVolume;
            return this;
        }

        public Builder setVideoTrackGroupIdx(int videoTrackGroupIdx) {
            this.videoTrackGroupIdx = videoTrackGroupIdx;
            return this;
        }

        /**
         * Passing null replaces any configuration, including one read from a Bundle, and the built
         * config then holds null.
         */
        public Builder setAbrConfiguration(AbrConfiguration abrConfiguration) {
            this.abrConfiguration = abrConfiguration;
            return this;
        }

        /**
         * Unlike abrConfiguration, the buffer configuration starts from
         * PlayerDefaults.bufferConfig. A null argument replaces that default with null.
         */
        public Builder setBufferConfiguration(BufferConfiguration bufferConfiguration) {
            this.bufferConfiguration = bufferConfiguration;
            return this;
        }

        /**
         * The Point is stored by reference, and its x and y fields are public and mutable.
         * Changing them after the call changes what the built config reports.
         */
        public Builder setVideoSizeFilter(Point videoSizeFilter) {
            this.videoSizeFilter = videoSizeFilter;
            return this;
        }

        /**
         * No check ties the value to a known session type; it is passed to the config unchanged.
         */
        public Builder setAnalyticsSessionType(int analyticsSessionType) {
            this.analyticsSessionType = analyticsSessionType;
            return this;
        }

        /**
         * Replaces the PlayerDefaults.liveConfig default, or the value copied from a config, with
         * the given object.
         */
        public Builder setLiveConfiguration(LiveConfiguration liveConfiguration) {
            this.liveConfiguration = liveConfiguration;
            return this;
        }

        /**
         * Replaces the PlayerDefaults.networkConfig default, or the value copied from a config,
         * with the given object.
         */
        public Builder setNetworkConfiguration(NetworkConfiguration networkConfiguration) {
            this.networkConfiguration = networkConfiguration;
            return this;
        }

        /**
         * Set the content url for this video
         */
        public Builder setContentUrl(String contentUrl) {
            // Null and the empty string both throw NullPointerException. fromBundle also routes
            // INTENT_URL through here, so an empty string in the Bundle fails at this point.
            if (contentUrl == null || contentUrl.isEmpty()) {
                throw new NullPointerException("Content url cannot be null or empty.");
            }
            this.contentUrl = contentUrl;
            return this;
        }

        /**
         * Set to false if, after the player is prepared, the player should not start playing.
         */
        public Builder setStartPlaying(boolean startPlaying) {
            // The value defaults to true, and fromBundle reads it from INTENT_START_PLAYING.
            this.startPlaying = startPlaying;
            return this;
        }

        /**
         * Set to the preferred language for the text track that should be selected
         */
        public Builder setPreferredTextLanguage(String preferredTextLanguage) {
            // Passing null clears the preference.
            this.preferredTextLanguage = preferredTextLanguage;
            return this;
        }

        /**
         * Set to the preferred language for the audio track that should be selected
         */
        public Builder setPreferredAudioLanguage(String preferredAudioLanguage) {
            this.preferredAudioLanguage = preferredAudioLanguage;
            return this;
        }

        /**
         * Create the configuration
         */
        public PlayerConfig build() {
            // Detection runs only while contentType is -1, and its result is written back to this
            // builder, so a second build() reuses it. For a URL ending in live.m3u8, contentType
            // becomes 1 and stays 1.
            if (this.contentType == -1) {
                this.contentType = detectFormat(contentUrl);
                if (contentType == -1) {
                    // A -1 result here means that neither an explicit type nor the URL identified
                    // a format. The exception message carries the URL.
                    throw new IllegalArgumentException("Unable to determine the content format from '" + contentUrl + "'. Please specify the format explicitly");
                }
            }
            // Each build() returns a new instance. Configs built from the same builder share its
            // Bundles, JSONObject, Point and configuration objects.
            return new PlayerConfig(this);
        }
    }

    /**
     * The position where playback starts.
     */
    public final long positionToPlay;

    /**
     * The start of the subclip.
     */
    public final long clippingStart;

    /**
     * The end of the subclip. Start and end together define the subclip.
     */
    public final long clippingEnd;

    /**
     * The subtitle track group index to use.
     */
    public final int subtitleTrackGroupIdx;

    /**
     * The subtitle track index to use.
     */
    public final int subtitleTrackIdx;

    /**
     * The audio track group index to use.
     */
    public final int audioTrackGroupIdx;

    /**
     * The audio track index to use.
     */
    public final int audioTrackIdx;

    /**
     * The initial audio volume of the content. Defaults to 1.0.
     */
    public final float audioVolume;

    /**
     * The initial video track group index.
     */
    public final int videoTrackGroupIdx;

    /**
     * Configures Adaptive Bitrate.
     */
    public final AbrConfiguration abrConfiguration;

    /**
     * Configures the buffer levels.
     */
    public final BufferConfiguration bufferConfiguration;

    /**
     * If set to true, video tracks are merged.
     */
    public final boolean mergeVideoTracks;

    /**
     * If set to true, the workaround that treats every video frame as a sync frame is enabled.
     */
    public final boolean enableWorkaroundEveryVideoFrameIsSyncFrame;

    /**
     * If set to true, periods are clipped.
     */
    public final boolean clipPeriods;

    /**
     * The filter used to exclude video codecs.
     */
    public final int videoCodecFilter;

    /**
     * The max allowed video size.
     */
    public final Point videoSizeFilter;

    /**
     * The preferred codec infos.
     */
    @SuppressWarnings("WeakerAccess")
    public final List<MediaCodecInfo> preferredCodecInfos;

    /**
     * The download folder.
     */
    @SuppressWarnings("WeakerAccess")
    public final String downloadFolder;

    /**
     * If true, tunneling is enabled.
     *
     * @hide
     */
    public final boolean tunnelingEnabled;

    /**
     * The type of the session to create when sending data to analytics.
     */
    public final int analyticsSessionType;

    /**
     * The user id.
     */
    @SuppressWarnings("WeakerAccess")
    public final String userId;

    /**
     * The configuration used to change the live behavior of the SDK.
     */
    @SuppressWarnings("WeakerAccess")
    public final LiveConfiguration liveConfiguration;

    /**
     * The configuration used by the network component.
     */
    @SuppressWarnings("WeakerAccess")
    public final NetworkConfiguration networkConfiguration;

    /**
     * The configuration used for trickplay.
     */
    @SuppressWarnings("WeakerAccess")
    public final TrickplayConfiguration trickplayConfiguration;

    /**
     * If true trickplay is enabled.
     */
    @SuppressWarnings("WeakerAccess")
    public final boolean trickplayEnabled;

    /**
     * The adverts data.
     */
    @SuppressWarnings("WeakerAccess")
    public final ProviderInfo advertsData;

    /**
     * The configuration url.
     */
    @SuppressWarnings("WeakerAccess")
    public final String configurationUrl;

    /**
     * The configuration id.
     */
    @SuppressWarnings("WeakerAccess")
    public final String configurationId;

    /**
     * The content url.
     */
    @SuppressWarnings("WeakerAccess")
    public final String contentUrl;

    /**
     * The content type: DASH (0), HLS (1), Smooth (2) or Progressive (3).
     */
    public final int contentType;

    /**
     * If true, start playing the stream after the video player is prepared.
     */
    public final boolean startPlaying;

    /**
     * A flag to know if we're playing live content or not.
     */
    public final boolean live;

    /**
     * If true, indicates that the content is 360 content.
     */
    public final boolean threeSixty;

    /**
     * The preferred language of the text track.
     */
    public final String preferredTextLanguage;

    /**
     * The preferred language of the audio track.
     */
    public final String preferredAudioLanguage;

    /**
     * Sideloaded tracks (like subtitles or thumbnails).
     */
    public final List<SideloadedTrack> sideloadedTracks;

    /**
     * Static metadata
     */
    public final JSONObject metadataJson;

    /**
     * Content parameters
     */
    public final Bundle contentParameters;

    /**
     * Segment parameters
     */
    public final Bundle segmentParameters;

    /**
     * Content query parameters
     */
    public final Bundle contentQueryParameters;

    /**
     * Segment query parameters
     */
    public final Bundle segmentQueryParameters;

    /**
     * The drm configuration.
     *
     * @hide
     */
    public final DrmConfiguration drmConfiguration;

    /**
     * If true the player view surface is preserved.
     */
    @SuppressWarnings("WeakerAccess")
    public final boolean preservePlayerViewSurface;

    /**
     * If set to true a black screen is pushed on dispose.
     *
     * @hide
     */
    public final boolean pushBlackScreenOnDispose;

    /**
     * Whether or not to use standalone media clock.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean useStandaloneMediaClock;

    /**
     * Analytics meta data.
     *
     * @hide
     */
    public AnalyticsMetaData analyticsMetaData;

    /**
     * Source and renderer settings that are not part of the bundle or the parcel.
     */
    public boolean tunnelingWorkaround;
    /**
     * verboseLogging, secureDecoder, manifestUpdatePeriod and enableFreeSyncForHD, like
     * tunnelingWorkaround, are set by neither constructor and are written to neither the Bundle
     * nor the Parcel. fromConfig does not copy them, and equals and hashCode ignore them, so every
     * new instance starts with false or 0.
     */
    public boolean verboseLogging;
    public boolean secureDecoder;
    public long manifestUpdatePeriod;
    public boolean enableFreeSyncForHD;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no keys, so adding
     * or moving a field needs the same change on both sides; a shift on one side misreads every
     * later value. analyticsMetaData is not read, so a parceled config comes back with it null.
     */
    protected PlayerConfig(Parcel in) {
        positionToPlay = in.readLong();
        clippingStart = in.readLong();
        clippingEnd = in.readLong();
        subtitleTrackGroupIdx = in.readInt();
        subtitleTrackIdx = in.readInt();
        audioTrackGroupIdx = in.readInt();
        audioTrackIdx = in.readInt();
        audioVolume = in.readFloat();
        videoTrackGroupIdx = in.readInt();
        // Nested Parcelables are read with their own class loader, which the framework needs to
        // instantiate them. A null written by writeParcelable reads back as null.
        abrConfiguration = in.readParcelable(AbrConfiguration.class.getClassLoader());
        bufferConfiguration = in.readParcelable(BufferConfiguration.class.getClassLoader());
        // Booleans travel as ints. writeToParcel writes 1 or 0, and any non-zero value reads back
        // as true.
        mergeVideoTracks = in.readInt() != 0;
        enableWorkaroundEveryVideoFrameIsSyncFrame = in.readInt() != 0;
        clipPeriods = in.readInt() != 0;
        videoCodecFilter = in.readInt();
        videoSizeFilter = in.readParcelable(Point.class.getClassLoader());
        // readArrayList returns a fresh ArrayList. Unlike in a built config, this list is not
        // wrapped read-only, and the same holds for sideloadedTracks below.
        preferredCodecInfos = in.readArrayList(MediaCodecInfo.class.getClassLoader());
        downloadFolder = in.readString();
        tunnelingEnabled = in.readInt() != 0;
        analyticsSessionType = in.readInt();
        userId = in.readString();
        liveConfiguration = in.readParcelable(LiveConfiguration.class.getClassLoader());
        networkConfiguration = in.readParcelable(NetworkConfiguration.class.getClassLoader());
        trickplayConfiguration = in.readParcelable(TrickplayConfiguration.class.getClassLoader());
        trickplayEnabled = in.readInt() != 0;
        // advertsData was written as its Bundle. A non-null Bundle is wrapped back into a
        // ProviderInfo, and null stays null.
        final Bundle advertsBundle = in.readParcelable(Bundle.class.getClassLoader());
        if (advertsBundle != null) {
            this.advertsData = new ProviderInfo(advertsBundle);
        } else {
            this.advertsData = null;
        }
        configurationUrl = in.readString();
        configurationId = in.readString();
        contentUrl = in.readString();
        contentType = in.readInt();
        startPlaying = in.readInt() != 0;
        live = in.readInt() != 0;
        threeSixty = in.readInt() != 0;
        preferredTextLanguage = in.readString();
        preferredAudioLanguage = in.readString();
        sideloadedTracks = in.readArrayList(SideloadedTrack.class.getClassLoader());
        // Metadata was written as its JSON string. Unlike fromBundle, a string that fails to parse
        // is only logged and leaves metadataJson null, so bad metadata does not make unmarshalling
        // fail.
        final String metadataJsonData = in.readString();
        // A local variable is needed because a final field may be assigned only once, and the
        // try/catch would otherwise give it two assignment paths.
        JSONObject json = null;
        if (metadataJsonData != null) {
            try {
                json = new JSONObject(metadataJsonData);
            } catch (JSONException e) {
                Logger.warn("PlayerConfig", "Exception reading metadata: " + e);
            }
        }
        metadataJson = json;
        // The parameter Bundles come back as the merged Bundles that were written, with no
        // separate generic header or query entries.
        contentParameters = in.readParcelable(Bundle.class.getClassLoader());
        segmentParameters = in.readParcelable(Bundle.class.getClassLoader());
        contentQueryParameters = in.readParcelable(Bundle.class.getClassLoader());
        segmentQueryParameters = in.readParcelable(Bundle.class.getClassLoader());

        // The DRM configuration is read after the parameter Bundles, matching its late position in
        // writeToParcel rather than its early position in writeToBundle.
        drmConfiguration = in.readParcelable(DrmConfiguration.class.getClassLoader());
        preservePlayerViewSurface = in.readInt() != 0;
        pushBlackScreenOnDispose = in.readInt() != 0;
        useStandaloneMediaClock = in.readInt() != 0;
    }

    /**
     * Copies the builder fields one to one and transforms only the two lists. unmodifiableList
     * returns a read-only view of the builder's list rather than a copy. All other references,
     * including the Bundles and the JSONObject, are shared with the builder, so mutating one of
     * those objects after build() is visible in the config.
     */
    private PlayerConfig(Builder builder) {
        positionToPlay = builder.positionToPlay;
        clippingStart = builder.clippingStart;
        clippingEnd = builder.clippingEnd;
        subtitleTrackGroupIdx = builder.subtitleTrackGroupIdx;
        subtitleTrackIdx = builder.subtitleTrackIdx;
        audioTrackGroupIdx = builder.audioTrackGroupIdx;
        audioTrackIdx = builder.audioTrackIdx;
        audioVolume = builder.audioVolume;
        videoTrackGroupIdx = builder.videoTrackGroupIdx;
        abrConfiguration = builder.abrConfiguration;
        bufferConfiguration = builder.bufferConfiguration;
        mergeVideoTracks = builder.mergeVideoTracks;
        enableWorkaroundEveryVideoFrameIsSyncFrame = builder.enableWorkaroundEveryVideoFrameIsSyncFrame;
        clipPeriods = builder.clipPeriods;
        videoCodecFilter = builder.videoCodecFilter;
        videoSizeFilter = builder.videoSizeFilter;
        // make the list immutable
        this.preferredCodecInfos = Collections.unmodifiableList(builder.preferredCodecInfos == null ? new ArrayList<>() : builder.preferredCodecInfos);
        downloadFolder = builder.downloadFolder;
        tunnelingEnabled = builder.tunnelingEnabled;
        analyticsSessionType = builder.analyticsSessionType;
        userId = builder.userId;
        liveConfiguration = builder.liveConfiguration;
        networkConfiguration = builder.networkConfiguration;
        trickplayConfiguration = builder.trickplayConfiguration;
        trickplayEnabled = builder.trickplayEnabled;
        advertsData = builder.advertsData;
        configurationUrl = builder.configurationUrl;
        configurationId = builder.configurationId;
        contentUrl = builder.contentUrl;
        contentType = builder.contentType;
        startPlaying = builder.startPlaying;
        live = builder.live;
        threeSixty = builder.threeSixty;
        preferredTextLanguage = builder.preferredTextLanguage;
        preferredAudioLanguage = builder.preferredAudioLanguage;
        // make the list immutable
        this.sideloadedTracks = Collections.unmodifiableList(builder.sideloadedTracks == null ? new ArrayList<>() : builder.sideloadedTracks);
        metadataJson = builder.metadataJson;
        contentParameters = builder.contentParameters;
        segmentParameters = builder.segmentParameters;
        contentQueryParameters = builder.contentQueryParameters;
        segmentQueryParameters = builder.segmentQueryParameters;
        drmConfiguration = builder.drmConfiguration;
        preservePlayerViewSurface = builder.preservePlayerViewSurface;
        pushBlackScreenOnDispose = builder.pushBlackScreenOnDispose;
        useStandaloneMediaClock = builder.useStandaloneMediaClock;
        // analyticsMetaData is set only here; the Parcel constructor leaves it null.
        analyticsMetaData = builder.analyticsMetaData;
    }

    /**
     * Writes the player config to the given bundle
     */
    public void writeToBundle(Bundle bundle) {
        // Writes the keys that fromBundle reads, so new Builder(bundle).build() after this call
        // carries every serialized field back. analyticsMetaData and the runtime flags are not
        // written. A null reference stored here reads back as the builder's default: null for
        // abrConfiguration, but PlayerDefaults.bufferConfig for a null bufferConfiguration.
        if (bundle == null) throw new NullPointerException("null Bundle not permitted");

        // The URL is written first. fromBundle requires a non-empty String under this key before
        // it reads anything else.
        bundle.putString("INTENT_URL", contentUrl);
        bundle.putLong("INTENT_POSITION_TO_PLAY", positionToPlay);
        bundle.putLong("INTENT_CLIPPING_START", clippingStart);
        bundle.putLong("INTENT_CLIPPING_END", clippingEnd);
        bundle.putInt("INTENT_AUDIO_TRACK_GROUP_IDX", audioTrackGroupIdx);
        bundle.putInt("INTENT_AUDIO_TRACK_IDX", audioTrackIdx);
        bundle.putInt("INTENT_SUBTITLE_TRACK_GROUP_IDX", subtitleTrackGroupIdx);
        bundle.putInt("INTENT_SUBTITLE_TRACK_IDX", subtitleTrackIdx);
        bundle.putBoolean("INTENT_START_PLAYING", startPlaying);
        // The resolved content type is stored, so rebuilding from this Bundle does not need URL
        // detection.
        bundle.putInt("INTENT_CONTENT_TYPE", contentType);
        bundle.putFloat("INTENT_AUDIO_VOLUME", audioVolume);
        bundle.putParcelable("INTENT_DRM_CONFIGURATION", drmConfiguration);
        bundle.putInt("INTENT_VIDEO_TRACK_GROUP_IDX", videoTrackGroupIdx);
        bundle.putParcelable("INTENT_ABR_CONFIGURATION", abrConfiguration);
        bundle.putString("INTENT_PREFERRED_AUDIO_LANGUAGE", preferredAudioLanguage);
        bundle.putString("INTENT_PREFERRED_TEXT_LANGUAGE", preferredTextLanguage);
        bundle.putString("INTENT_DOWNLOAD_FOLDER", downloadFolder);
        bundle.putBoolean("INTENT_TUNNELING_ENABLED", tunnelingEnabled);
        bundle.putInt("INTENT_VIDEO_CODEC_FILTER", videoCodecFilter);
        // putParcelableArrayList needs an ArrayList, and a built config's lists are read-only
        // views, so each list is copied into a new ArrayList.
        bundle.putParcelableArrayList("INTENT_PREFERRED_CODEC_INFOS", new ArrayList<>(preferredCodecInfos));
        bundle.putParcelable("INTENT_VIDEO_SIZE_FILTER", videoSizeFilter);
        bundle.putInt("INTENT_ANALYTICS_SESSION_TYPE", analyticsSessionType);
        bundle.putParcelable("INTENT_BUFFER_CONFIGURATION", bufferConfiguration);
        bundle.putString("INTENT_USER_ID", userId);
        bundle.putParcelable("INTENT_LIVE_CONFIGURATION", liveConfiguration);
        bundle.putParcelable("INTENT_NETWORK_CONFIGURATION", networkConfiguration);
        bundle.putParcelable("INTENT_TRICKPLAY_CONFIGURATION", trickplayConfiguration);
        bundle.putBoolean("INTENT_TRICKPLAY_ENABLED", trickplayEnabled);
        // advertsData is stored as its underlying Bundle, which fromBundle wraps in a new
        // ProviderInfo.
        bundle.putParcelable("INTENT_ADVERTS_DATA", advertsData == null ? null : advertsData.getBundle());
        bundle.putBoolean("INTENT_MERGE_VIDEO_TRACKS", mergeVideoTracks);
        bundle.putBoolean("INTENT_ENABLE_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME", enableWorkaroundEveryVideoFrameIsSyncFrame);
        bundle.putBoolean("INTENT_CLIP_PERIODS", clipPeriods);
        bundle.putString("INTENT_CONFIGURATION_URL", configurationUrl);
        bundle.putString("INTENT_CONFIGURATION_ID", configurationId);
        bundle.putBoolean("INTENT_LIVE", live);
        bundle.putBoolean("INTENT_THREESIXTY", threeSixty);
        // All sideloaded tracks, the thumbnail track included, go under the newer key. fromBundle
        // then appends them after an empty legacy list, so their order is kept.
        bundle.putParcelableArrayList("INTENT_SIDELOADED_TRACKS_ARRAYLIST", new ArrayList<>(sideloadedTracks));
        // The parameter Bundles are stored already merged and by reference. On a later fromBundle,
        // no generic header or query Bundle is present, so these are copied back unchanged.
        bundle.putBundle("INTENT_CONTENT_PARAMETERS", contentParameters);
        bundle.putBundle("INTENT_SEGMENT_PARAMETERS", segmentParameters);
        bundle.putBundle("INTENT_CONTENT_QUERY_PARAMETERS", contentQueryParameters);
        bundle.putBundle("INTENT_SEGMENT_QUERY_PARAMETERS", segmentQueryParameters);
        // Metadata is stored as JSON text. null stays null, which fromBundle treats as an absent
        // key and leaves alone.
        bundle.putString("INTENT_METADATA", metadataJson == null ? null : metadataJson.toString());
        bundle.putBoolean("INTENT_PRESERVE_PLAYER_VIEW_SURFACE", preservePlayerViewSurface);
        bundle.putBoolean("INTENT_PUSH_BLACK_SCREEN_ON_DISPOSE", pushBlackScreenOnDispose);
        bundle.putBoolean("INTENT_USE_STANDALONE_MEDIA_CLOCK", useStandaloneMediaClock);
    }

    /**
     * Returns a new builder seeded by fromConfig, which decides what is shared and what is
     * dropped.
     */
    public Builder toBuilder() {
        return new Builder(this);
    }


    @Override
    @SuppressWarnings("WeakerAccess")
    public int describeContents() {
        // 0 declares that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        // This write order is the Parcel format and must match the Parcel constructor read for
        // read. arg1, the flags value, is passed on to each nested writeParcelable.
        out.writeLong(positionToPlay);
        out.writeLong(clippingStart);
        out.writeLong(clippingEnd);
        out.writeInt(subtitleTrackGroupIdx);
        out.writeInt(subtitleTrackIdx);
        out.writeInt(audioTrackGroupIdx);
        out.writeInt(audioTrackIdx);
        out.writeFloat(audioVolume);
        out.writeInt(videoTrackGroupIdx);
        out.writeParcelable(abrConfiguration, arg1);
        out.writeParcelable(bufferConfiguration, arg1);
        out.writeInt(mergeVideoTracks ? 1 : 0);
        out.writeInt(enableWorkaroundEveryVideoFrameIsSyncFrame ? 1 : 0);
        out.writeInt(clipPeriods ? 1 : 0);
        out.writeInt(videoCodecFilter);
        out.writeParcelable(videoSizeFilter, arg1);
        // writeList writes each element together with its type, so readArrayList can rebuild it
        // with the class loader it is given.
        out.writeList(preferredCodecInfos);
        out.writeString(downloadFolder);
        out.writeInt(tunnelingEnabled ? 1 : 0);
        out.writeInt(analyticsSessionType);
        out.writeString(userId);
        out.writeParcelable(liveConfiguration, arg1);
        out.writeParcelable(networkConfiguration, arg1);
        out.writeParcelable(trickplayConfiguration, arg1);
        out.writeInt(trickplayEnabled ? 1 : 0);
        // ProviderInfo travels as its Bundle, mirroring writeToBundle. The read side wraps a
        // non-null Bundle in a new ProviderInfo.
        out.writeParcelable(advertsData == null ? null : advertsData.getBundle(), arg1);
        out.writeString(configurationUrl);
        out.writeString(configurationId);
        out.writeString(contentUrl);
        out.writeInt(contentType);
        out.writeInt(startPlaying ? 1 : 0);
        out.writeInt(live ? 1 : 0);
        out.writeInt(threeSixty ? 1 : 0);
        out.writeString(preferredTextLanguage);
        out.writeString(preferredAudioLanguage);
        out.writeList(sideloadedTracks);
        // A null metadata object is written as a null string, which the Parcel constructor reads
        // back as null without parsing.
        out.writeString(metadataJson == null ? null : metadataJson.toString());
        out.writeParcelable(contentParameters, arg1);
        out.writeParcelable(segmentParameters, arg1);
        out.writeParcelable(contentQueryParameters, arg1);
        out.writeParcelable(segmentQueryParameters, arg1);
        // The DRM configuration is written after the parameter Bundles here, which differs from
        // its early position in the Bundle form.
        out.writeParcelable(drmConfiguration, arg1);
        out.writeInt(preservePlayerViewSurface ? 1 : 0);
        out.writeInt(pushBlackScreenOnDispose ? 1 : 0);
        // analyticsMetaData and the runtime-only fields are not written, so a config rebuilt from
        // the Parcel has them at their defaults.
        out.writeInt(useStandaloneMediaClock ? 1 : 0);
    }

    @Override
    @SuppressWarnings("all")
    public int hashCode() {
        // For the first step, positionToPlay 5000 contributes Long.hashCode(5000) = 5000, so
        // result becomes 5000 before clippingStart is folded in as 31 * 5000 plus its hash. int
        // overflow wraps around, as it normally does in hash arithmetic.
        int result = 0;
        // Each field is folded in with the usual multiply-by-31 scheme, so field order affects the
        // result. The metadata and the parameter bundles are left out: equals compares their
        // contents, which their own hash codes do not follow.
        result = 31 * result + Long.valueOf(positionToPlay).hashCode();
        result = 31 * result + Long.valueOf(clippingStart).hashCode();
        result = 31 * result + Long.valueOf(clippingEnd).hashCode();
        result = 31 * result + Integer.valueOf(subtitleTrackGroupIdx).hashCode();
        result = 31 * result + Integer.valueOf(subtitleTrackIdx).hashCode();
        result = 31 * result + Integer.valueOf(audioTrackGroupIdx).hashCode();
        result = 31 * result + Integer.valueOf(audioTrackIdx).hashCode();
        result = 31 * result + Float.valueOf(audioVolume).hashCode();
        result = 31 * result + Integer.valueOf(videoTrackGroupIdx).hashCode();
        // A null reference contributes 0, which mirrors the null-tolerant Util.areEqual checks in
        // equals.
        result = 31 * result + (abrConfiguration != null ? abrConfiguration.hashCode() : 0);
        result = 31 * result + (bufferConfiguration != null ? bufferConfiguration.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(mergeVideoTracks).hashCode();
        result = 31 * result + Boolean.valueOf(enableWorkaroundEveryVideoFrameIsSyncFrame).hashCode();
        result = 31 * result + Boolean.valueOf(clipPeriods).hashCode();
        result = 31 * result + Integer.valueOf(videoCodecFilter).hashCode();
        result = 31 * result + (videoSizeFilter != null ? videoSizeFilter.hashCode() : 0);
        result = 31 * result + (preferredCodecInfos != null ? preferredCodecInfos.hashCode() : 0);
        result = 31 * result + (downloadFolder != null ? downloadFolder.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(tunnelingEnabled).hashCode();
        result = 31 * result + Integer.valueOf(analyticsSessionType).hashCode();
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (liveConfiguration != null ? liveConfiguration.hashCode() : 0);
        result = 31 * result + (networkConfiguration != null ? networkConfiguration.hashCode() : 0);
        result = 31 * result + (trickplayConfiguration != null ? trickplayConfiguration.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(trickplayEnabled).hashCode();
        result = 31 * result + (advertsData != null ? advertsData.hashCode() : 0);
        result = 31 * result + (configurationUrl != null ? configurationUrl.hashCode() : 0);
        result = 31 * result + (configurationId != null ? configurationId.hashCode() : 0);
        result = 31 * result + (contentUrl != null ? contentUrl.hashCode() : 0);
        result = 31 * result + Integer.valueOf(contentType).hashCode();
        result = 31 * result + Boolean.valueOf(startPlaying).hashCode();
        result = 31 * result + Boolean.valueOf(live).hashCode();
        result = 31 * result + Boolean.valueOf(threeSixty).hashCode();
        result = 31 * result + (preferredTextLanguage != null ? preferredTextLanguage.hashCode() : 0);
        result = 31 * result + (preferredAudioLanguage != null ? preferredAudioLanguage.hashCode() : 0);
        // List hash codes depend on element order, which matches the order-sensitive List equality
        // used in equals.
        result = 31 * result + (sideloadedTracks != null ? sideloadedTracks.hashCode() : 0);
        result = 31 * result + (drmConfiguration != null ? drmConfiguration.hashCode() : 0);
        result = 31 * result + Boolean.valueOf(preservePlayerViewSurface).hashCode();
        result = 31 * result + Boolean.valueOf(pushBlackScreenOnDispose).hashCode();
        result = 31 * result + Boolean.valueOf(useStandaloneMediaClock).hashCode();

        // analyticsMetaData and the runtime-only flags are not folded in. equals ignores them as
        // well, so configs that differ only there are equal and have equal hashes.
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Identity returns true at once. getClass() is used rather than instanceof, so a subclass
        // instance never equals a plain PlayerConfig.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final PlayerConfig that = (PlayerConfig) o;

        // Primitive fields compare with != and reference fields go through Util.areEqual, which
        // treats two nulls as equal. The first difference found returns false.
        if (positionToPlay != that.positionToPlay) return false;
        if (clippingStart != that.clippingStart) return false;
        if (clippingEnd != that.clippingEnd) return false;
        if (subtitleTrackGroupIdx != that.subtitleTrackGroupIdx)
            return false;
        if (subtitleTrackIdx != that.subtitleTrackIdx) return false;
        if (audioTrackGroupIdx != that.audioTrackGroupIdx) return false;
        if (audioTrackIdx != that.audioTrackIdx) return false;
        if (audioVolume != that.audioVolume) return false;
        if (videoTrackGroupIdx != that.videoTrackGroupIdx) return false;
        if (!Util.areEqual(abrConfiguration, that.abrConfiguration)) return false;
        if (!Util.areEqual(bufferConfiguration, that.bufferConfiguration))
            return false;
        if (mergeVideoTracks != that.mergeVideoTracks) return false;
        if (enableWorkaroundEveryVideoFrameIsSyncFrame != that.enableWorkaroundEveryVideoFrameIsSyncFrame)
            return false;
        if (clipPeriods != that.clipPeriods) return false;
        if (videoCodecFilter != that.videoCodecFilter) return false;
        if (!Util.areEqual(videoSizeFilter, that.videoSizeFilter))
            return false;
        // A read-only list view passes equals on to the wrapped list, so the lists compare element
        // by element and in order.
        if (!Util.areEqual(preferredCodecInfos, that.preferredCodecInfos))
            return false;
        if (!Util.areEqual(downloadFolder, that.downloadFolder))
            return false;
        if (tunnelingEnabled != that.tunnelingEnabled) return false;
        if (analyticsSessionType != that.analyticsSessionType)
            return false;
        if (!Util.areEqual(userId, that.userId)) return false;
        if (!Util.areEqual(liveConfiguration, that.liveConfiguration))
            return false;
        if (!Util.areEqual(networkConfiguration, that.networkConfiguration))
            return false;
        if (!Util.areEqual(trickplayConfiguration, that.trickplayConfiguration))
            return false;
        if (trickplayEnabled != that.trickplayEnabled) return false;
        if (!Util.areEqual(advertsData, that.advertsData))
            return false;
        if (!Util.areEqual(configurationUrl, that.configurationUrl))
            return false;
        if (!Util.areEqual(configurationId, that.configurationId))
            return false;
        if (!Util.areEqual(contentUrl, that.contentUrl))
            return false;
        if (contentType != that.contentType) return false;
        if (startPlaying != that.startPlaying) return false;
        if (live != that.live) return false;
        if (threeSixty != that.threeSixty) return false;
        if (!Util.areEqual(preferredTextLanguage, that.preferredTextLanguage))
            return false;
        if (!Util.areEqual(preferredAudioLanguage, that.preferredAudioLanguage))
            return false;
        if (!Util.areEqual(sideloadedTracks, that.sideloadedTracks))
            return false;
        // Metadata is compared as JSON text, so two JSONObjects match only when their toString
        // output matches, and two nulls match.
        final String meta = metadataJson != null ? metadataJson.toString() : null;
        final String thatMeta = that.metadataJson != null ? that.metadataJson.toString() : null;
        if (!Util.areEqual(meta, thatMeta)) return false;

        // The parameter Bundles compare through BundleUtils.bundlesEqual because Bundle itself
        // does not override equals.
        if (!BundleUtils.bundlesEqual(this.contentParameters, that.contentParameters)) return false;
        if (!BundleUtils.bundlesEqual(this.segmentParameters, that.segmentParameters)) return false;
        if (!BundleUtils.bundlesEqual(this.contentQueryParameters, that.contentQueryParameters))
            return false;
        if (!BundleUtils.bundlesEqual(this.segmentQueryParameters, that.segmentQueryParameters))
            return false;
        if (!Util.areEqual(drmConfiguration, that.drmConfiguration))
            return false;
        if (preservePlayerViewSurface != that.preservePlayerViewSurface) return false;
        if (pushBlackScreenOnDispose != that.pushBlackScreenOnDispose) return false;

        // useStandaloneMediaClock is the last check, and its result is returned directly once
        // every earlier field has matched.
        return useStandaloneMediaClock == that.useStandaloneMediaClock;

    }
}
