package com.branovex.android.player;

import com.google.android.exoplayer2.metadata.Metadata;

import java.util.List;

/**
 * A listener to get notified when there is metadata in the stream.
 */
public interface MetadataListener {

    /**
     * Notifies the listener about new metadata parsed from the stream.
     *
     * @param metadata the metadata for this interval
     */
    void onMetadata(List<Metadata.Entry> metadata);
}
