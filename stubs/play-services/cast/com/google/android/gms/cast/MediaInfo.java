// Stand-in for Google Play services Cast (com.google.android.gms:play-services-cast):
// a media item that can be played on a Cast receiver.
package com.google.android.gms.cast;

import org.json.JSONObject;

public final class MediaInfo {
    private final String contentId;
    private final MediaMetadata metadata;
    private final int streamType;
    private final String contentType;
    private final long streamDuration;
    private final JSONObject customData;

    MediaInfo(String contentId, MediaMetadata metadata, int streamType, String contentType,
              long streamDuration, JSONObject customData) {
        this.contentId = contentId;
        this.metadata = metadata;
        this.streamType = streamType;
        this.contentType = contentType;
        this.streamDuration = streamDuration;
        this.customData = customData;
    }

    public String getContentId() {
        return contentId;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getContentType() {
        return contentType;
    }

    /** In ms; -1 when unknown. */
    public long getStreamDuration() {
        return streamDuration;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public static class Builder {
        private final String contentId;
        private MediaMetadata metadata;
        private int streamType = -1;
        private String contentType;
        private long streamDuration = -1L;
        private JSONObject customData;

        public Builder(String contentId) {
            if (contentId == null) {
                throw new IllegalArgumentException("content ID cannot be null");
            }
            this.contentId = contentId;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setStreamDuration(long streamDuration) {
            this.streamDuration = streamDuration;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(contentId, metadata, streamType, contentType, streamDuration, customData);
        }
    }
}
