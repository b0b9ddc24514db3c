// Stand-in for Google Play services Cast (com.google.android.gms:play-services-cast):
// an entry of the receiver's play queue.
package com.google.android.gms.cast;

public class MediaQueueItem {
    private final MediaInfo media;

    MediaQueueItem(MediaInfo media) {
        this.media = media;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public static class Builder {
        private final MediaInfo media;

        public Builder(MediaInfo media) {
            if (media == null) {
                throw new IllegalArgumentException("media cannot be null.");
            }
            this.media = media;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(media);
        }
    }
}
