// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): upstream.DefaultAllocator: fixed-size
// allocations, kept for reuse; trim() frees those over the target buffer size.
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayDeque;

public final class DefaultAllocator implements Allocator {

    private final boolean trimOnReset;
    private final int individualAllocationSize;
    private final ArrayDeque<Allocation> availableAllocations = new ArrayDeque<>();
    private int targetBufferSize;
    private int allocatedCount;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        Assertions.checkArgument(individualAllocationSize > 0);
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }

    public synchronized void reset() {
        if (trimOnReset) {
            setTargetBufferSize(0);
        }
    }

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        boolean targetBufferSizeReduced = targetBufferSize < this.targetBufferSize;
        this.targetBufferSize = targetBufferSize;
        if (targetBufferSizeReduced) {
            trim();
        }
    }

    @Override
    public synchronized Allocation allocate() {
        allocatedCount++;
        Allocation allocation = availableAllocations.poll();
        return allocation != null ? allocation : new Allocation(new byte[individualAllocationSize], 0);
    }

    @Override
    public synchronized void release(Allocation allocation) {
        availableAllocations.push(allocation);
        allocatedCount--;
        notifyAll();
    }

    @Override
    public synchronized void trim() {
        int targetAllocationCount = (targetBufferSize + individualAllocationSize - 1) / individualAllocationSize;
        int targetAvailableCount = Math.max(0, targetAllocationCount - allocatedCount);
        while (availableAllocations.size() > targetAvailableCount) {
            availableAllocations.pop();
        }
    }

    @Override
    public synchronized int getTotalBytesAllocated() {
        return allocatedCount * individualAllocationSize;
    }

    @Override
    public int getIndividualAllocationLength() {
        return individualAllocationSize;
    }
}
