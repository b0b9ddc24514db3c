// Stand-in for Google Play services Cast framework (com.google.android.gms:play-services-cast-framework):
// the media control of a Cast session. It knows the item the receiver plays, whether it plays and
// from where; a load replaces the item and tells the callbacks and progress listeners. No device
// plays here, so the position moves only by a load.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private MediaQueueItem currentItem;
    private boolean playing;
    private long position;
    private final List<Callback> callbacks = new ArrayList<>();
    private final List<ProgressListener> progressListeners = new ArrayList<>();

    /** Made by the session (CastSession); not for app code. media may be null: nothing loaded. */
    public RemoteMediaClient(MediaInfo media) {
        this.currentItem = media == null ? null : new MediaQueueItem.Builder(media).build();
        this.playing = media != null;
    }

    /** The item being played, or null when nothing is loaded. */
    public MediaQueueItem getCurrentItem() {
        return currentItem;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Loads media on the receiver, playing it at once when autoplay, from playPosition (ms). */
    public void load(MediaInfo media, boolean autoplay, long playPosition) {
        if (media == null) {
            throw new IllegalArgumentException("media cannot be null");
        }
        currentItem = new MediaQueueItem.Builder(media).build();
        playing = autoplay;
        position = Math.max(0L, playPosition);
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onStatusUpdated();
        }
        for (ProgressListener listener : new ArrayList<>(progressListeners)) {
            listener.onProgressUpdated(position, media.getStreamDuration());
        }
    }

    public void registerCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public boolean addProgressListener(ProgressListener listener, long periodMillis) {
        if (listener == null || progressListeners.contains(listener)) {
            return false;
        }
        progressListeners.add(listener);
        return true;
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    /** Told when the receiver's media status changes. */
    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    /** Told the position and duration (ms) of the item playing. */
    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }
}
