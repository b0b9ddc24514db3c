/*
 * Stands as a fixed BandwidthMeter and TransferListener in front of a delegate meter that can be
 * swapped. Outside listeners register on this object's own dispatcher. One internal adapter is
 * subscribed to whichever delegate is current and re-dispatches its bandwidth samples, so
 * registrations survive a delegate change. Transfer callbacks are looked up on the current
 * delegate's transfer listener at call time. getBitrateEstimate reads the delegate and returns 0
 * when none is set.
 */
package com.branovex.android.player;

import android.os.Handler;

import com.branovex.util.Resettable;

public class ForwardingVideoListener implements com.google.android.exoplayer2.upstream.BandwidthMeter, com.google.android.exoplayer2.upstream.TransferListener {
    /**
     * Handler passed to the delegate, on which it calls the adapter.
     */
    private final Handler handler;
    private final com.google.android.exoplayer2.util.EventDispatcher<com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener> listeners;
    /**
     * A single adapter instance is kept, so removeEventListener on the old delegate removes
     * exactly the listener that was added.
     */
    private final com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener listenerAdapter = new com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener() {

        @Override
        public void onBandwidthSample(final int droppedFrames, final long elapsedMs, final long bitrateEstimate) {
            // The three arguments are forwarded positionally and unchanged to every registered
            // listener, each on the handler it registered with.
            listeners.dispatch(target -> target.onBandwidthSample(droppedFrames, elapsedMs, bitrateEstimate));
        }

    };
    private com.google.android.exoplayer2.upstream.BandwidthMeter delegate;

    ForwardingVideoListener(Handler handler) {
        this.handler = handler;
        this.listeners = new com.google.android.exoplayer2.util.EventDispatcher<>();
    }

    @Override
    public long getBitrateEstimate() {
        if (delegate != null) {
            return delegate.getBitrateEstimate();
        } else {
            return 0;
        }
    }

    /**
     * The old delegate is detached and reset if it is Resettable before the new one is attached.
     * Passing null only detaches. Passing the current delegate again resets it and re-registers
     * the adapter.
     */
    public void setDelegate(com.google.android.exoplayer2.upstream.BandwidthMeter delegate) {
        if (this.delegate != null) {
            this.delegate.removeEventListener(listenerAdapter);
            if (this.delegate instanceof Resettable) {
                ((Resettable)this.delegate).reset();
            }
        }
        this.delegate = delegate;
        if (this.delegate != null) {
            this.delegate.addEventListener(handler, listenerAdapter);
        }
    }

    public com.google.android.exoplayer2.upstream.BandwidthMeter getDelegate() {
        return delegate;
    }

    @Override
    public void addEventListener(Handler eventHandler, com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener listener) {
        listeners.addListener(eventHandler, listener);
    }

    @Override
    public void removeEventListener(com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener listener) {
        listeners.removeListener(listener);
    }

    /**
     * With no delegate, or a delegate without a transfer listener, the event is dropped. If the
     * delegate is swapped mid-transfer, later callbacks for that transfer go to the new delegate.
     */
    @Override
    public void onTransferInitializing(com.google.android.exoplayer2.upstream.DataSource dataSource, com.google.android.exoplayer2.upstream.DataSpec dataSpec, boolean isDataLoad) {
        if (delegate != null) {
            com.google.android.exoplayer2.upstream.TransferListener v = delegate.getTransferListener();
            if (v != null) {
                v.onTransferInitializing(dataSource, dataSpec, isDataLoad);
            }
        }
    }

    @Override
    public void onTransferStart(com.google.android.exoplayer2.upstream.DataSource dataSource, com.google.android.exoplayer2.upstream.DataSpec dataSpec, boolean isDataLoad) {
        if (delegate != null) {
            com.google.android.exoplayer2.upstream.TransferListener v = delegate.getTransferListener();
            if (v != null) {
                v.onTransferStart(dataSource, dataSpec, isDataLoad);
            }
        }
    }

    @Override
    public void onBytesTransferred(com.google.android.exoplayer2.upstream.DataSource dataSource, com.google.android.exoplayer2.upstream.DataSpec dataSpec, boolean isDataLoad, int bytesTransferred) {
        if (delegate != null) {
            com.google.android.exoplayer2.upstream.TransferListener v = delegate.getTransferListener();
            if (v != null) {
                v.onBytesTransferred(dataSource, dataSpec, isDataLoad, bytesTransferred);
            }
        }
    }

    @Override
    public void onTransferEnd(com.google.android.exoplayer2.upstream.DataSource dataSource, com.google.android.exoplayer2.upstream.DataSpec dataSpec, boolean isDataLoad) {
        if (delegate != null) {
            com.google.android.exoplayer2.upstream.TransferListener v = delegate.getTransferListener();
            if (v != null) {
                v.onTransferEnd(dataSource, dataSpec, isDataLoad);
            }
        }
    }

    @Override
    public com.google.android.exoplayer2.upstream.TransferListener getTransferListener() {
        // Data sources are handed this forwarder instead of the delegate's listener, so their
        // events follow later delegate swaps.
        return this;
    }
}
