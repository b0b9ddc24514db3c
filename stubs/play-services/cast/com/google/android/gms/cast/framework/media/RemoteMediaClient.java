// Stand-in for Google Play services Cast framework (com.google.android.gms:play-services-cast-framework):
// the media control of a Cast session; it knows the item the receiver is playing.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;

public class RemoteMediaClient {
    private final MediaQueueItem currentItem;

    /** Made by the session (CastSession); not for app code. media may be null: nothing loaded. */
    public RemoteMediaClient(MediaInfo media) {
        this.currentItem = media == null ? null : new MediaQueueItem.Builder(media).build();
    }

    /** The item being played, or null when nothing is loaded. */
    public MediaQueueItem getCurrentItem() {
        return currentItem;
    }
}
