// Stand-in for Google Play services Cast (com.google.android.gms:play-services-cast):
// a media item that can be played on a Cast receiver.
package com.google.android.gms.cast;

public final class MediaInfo {
    private final String contentId;
    private final MediaMetadata metadata;

    MediaInfo(String contentId, MediaMetadata metadata) {
        this.contentId = contentId;
        this.metadata = metadata;
    }

    public String getContentId() {
        return contentId;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public static class Builder {
        private final String contentId;
        private MediaMetadata metadata;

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

        public MediaInfo build() {
            return new MediaInfo(contentId, metadata);
        }
    }
}
