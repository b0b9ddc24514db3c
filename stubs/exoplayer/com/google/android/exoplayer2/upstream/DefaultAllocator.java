// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): upstream.DefaultAllocator, the buffer
// memory of a load control. No media is loaded in this stand-in, so nothing is ever allocated; it
// keeps the target buffer size it is given.
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.util.Assertions;

public final class DefaultAllocator implements Allocator {

    private final boolean trimOnReset;
    private int targetBufferSize;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        Assertions.checkArgument(individualAllocationSize > 0);
        this.trimOnReset = trimOnReset;
    }

    public synchronized void reset() {
        if (trimOnReset) {
            setTargetBufferSize(0);
        }
    }

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        this.targetBufferSize = targetBufferSize;
    }

    @Override
    public synchronized int getTotalBytesAllocated() {
        return 0;
    }
}
