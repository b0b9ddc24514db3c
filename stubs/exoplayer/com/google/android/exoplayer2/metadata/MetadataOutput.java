// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): metadata.MetadataOutput.
package com.google.android.exoplayer2.metadata;

public interface MetadataOutput {

    void onMetadata(Metadata metadata);
}
