// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-smoothstreaming:2.9.4): source.smoothstreaming.manifest.SsManifest,
// a parsed SmoothStreaming client manifest.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import android.net.Uri;

import com.google.android.exoplayer2.Format;

import java.util.UUID;

public class SsManifest {

    public static class ProtectionElement {
        public final UUID uuid;
        public final byte[] data;

        public ProtectionElement(UUID uuid, byte[] data) {
            this.uuid = uuid;
            this.data = data;
        }
    }

    public static class StreamElement {
        public final int type;
        public final String subType;
        public final long timescale;
        public final String name;
        public final String language;
        public final Format[] formats;
        public final int chunkCount;
        private final String baseUri;
        private final String chunkTemplate;
        private final long[] chunkStartTimes;

        public StreamElement(String baseUri, String chunkTemplate, int type, String subType, long timescale,
                String name, String language, Format[] formats, long[] chunkStartTimes) {
            this.baseUri = baseUri;
            this.chunkTemplate = chunkTemplate;
            this.type = type;
            this.subType = subType;
            this.timescale = timescale;
            this.name = name;
            this.language = language;
            this.formats = formats;
            this.chunkCount = chunkStartTimes.length;
            this.chunkStartTimes = chunkStartTimes;
        }

        /** The URI of a chunk of a track, from the chunk template. */
        public Uri buildRequestUri(int track, int chunkIndex) {
            String chunkUrl = chunkTemplate
                    .replace("{bitrate}", Integer.toString(formats[track].bitrate))
                    .replace("{Bitrate}", Integer.toString(formats[track].bitrate))
                    .replace("{start time}", Long.toString(chunkStartTimes[chunkIndex]))
                    .replace("{start_time}", Long.toString(chunkStartTimes[chunkIndex]));
            try {
                return Uri.parse(java.net.URI.create(baseUri).resolve(chunkUrl).toString());
            } catch (IllegalArgumentException e) {
                return Uri.parse(chunkUrl);
            }
        }
    }

    public final int majorVersion;
    public final int minorVersion;
    public final int lookAheadCount;
    public final boolean isLive;
    public final ProtectionElement protectionElement;
    public final StreamElement[] streamElements;
    public final long durationUs;
    public final long dvrWindowLengthUs;

    public SsManifest(int majorVersion, int minorVersion, long durationUs, long dvrWindowLengthUs,
            int lookAheadCount, boolean isLive, ProtectionElement protectionElement, StreamElement[] streamElements) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.durationUs = durationUs;
        this.dvrWindowLengthUs = dvrWindowLengthUs;
        this.lookAheadCount = lookAheadCount;
        this.isLive = isLive;
        this.protectionElement = protectionElement;
        this.streamElements = streamElements;
    }
}
