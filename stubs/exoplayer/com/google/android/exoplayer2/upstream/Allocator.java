// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): upstream.Allocator, the source of the
// buffers media is loaded into.
package com.google.android.exoplayer2.upstream;

public interface Allocator {

    int getTotalBytesAllocated();
}
