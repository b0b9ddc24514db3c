package com.branovex.android.player;

import android.os.Handler;

import com.branovex.util.Resettable;

/**
 * Gives a stable bandwidth meter and transfer listener while the real meter (the delegate) can be
 * swapped. Listeners stay registered here across swaps.
 */
public class ForwardingVideoListener implements com.google.android.exoplayer2.f.d_2, com.google.android.exoplayer2.f.u {
    private final Handler handler;
    private final com.google.android.exoplayer2.g.g<com.google.android.exoplayer2.f.d_2.a_2> listeners;
    /**
     * Relays bandwidth samples from the current delegate to every listener registered on this
     * object.
     */
    private final com.google.android.exoplayer2.f.d_2.a_2 listenerAdapter = new com.google.android.exoplayer2.f.d_2.a_2() {

        @Override
        public void a(final int droppedFrames, final long elapsedMs, final long bitrateEstimate) {
            listeners.a(target -> target.a(droppedFrames, elapsedMs, bitrateEstimate));
        }

    };
    private com.google.android.exoplayer2.f.d_2 delegate;

    ForwardingVideoListener(Handler handler) {
        this.handler = handler;
        this.listeners = new com.google.android.exoplayer2.g.g<>();
    }

    /**
     * Reports 0 when no delegate is set.
     */
    @Override
    public long c_() {
        if (delegate != null) {
            return delegate.c_();
        } else {
            return 0;
        }
    }

    /**
     * Order matters: the adapter is detached from the old delegate, the old delegate is reset if
     * it supports that, and only then is the adapter attached to the new one. This keeps samples
     * from arriving from two meters at once.
     */
    public void setDelegate(com.google.android.exoplayer2.f.d_2 delegate) {
        if (this.delegate != null) {
            this.delegate.a(listenerAdapter);
            if (this.delegate instanceof Resettable) {
                ((Resettable)this.delegate).reset();
            }
        }
        this.delegate = delegate;
        if (this.delegate != null) {
            this.delegate.a(handler, listenerAdapter);
        }
    }

    public com.google.android.exoplayer2.f.d_2 getDelegate() {
        return delegate;
    }

    @Override
    public void a(Handler eventHandler, com.google.android.exoplayer2.f.d_2.a_2 listener) {
        listeners.a(eventHandler, listener);
    }

    @Override
    public void a(com.google.android.exoplayer2.f.d_2.a_2 listener) {
        listeners.a(listener);
    }

    /**
     * Transfer events go to the current delegate's own transfer listener. They are dropped when
     * there is no delegate or it has no listener.
     */
    @Override
    public void a(com.google.android.exoplayer2.f.g dataSource, com.google.android.exoplayer2.f.j dataSpec, boolean isDataLoad) {
        if (delegate != null) {
            com.google.android.exoplayer2.f.u v = delegate.d_();
            if (v != null) {
                v.a(dataSource, dataSpec, isDataLoad);
            }
        }
    }

    @Override
    public void b(com.google.android.exoplayer2.f.g dataSource, com.google.android.exoplayer2.f.j dataSpec, boolean isDataLoad) {
        if (delegate != null) {
            com.google.android.exoplayer2.f.u v = delegate.d_();
            if (v != null) {
                v.b(dataSource, dataSpec, isDataLoad);
            }
        }
    }

    @Override
    public void a(com.google.android.exoplayer2.f.g dataSource, com.google.android.exoplayer2.f.j dataSpec, boolean isDataLoad, int bytesTransferred) {
        if (delegate != null) {
            com.google.android.exoplayer2.f.u v = delegate.d_();
            if (v != null) {
                v.a(dataSource, dataSpec, isDataLoad, bytesTransferred);
            }
        }
    }

    @Override
    public void c(com.google.android.exoplayer2.f.g dataSource, com.google.android.exoplayer2.f.j dataSpec, boolean isDataLoad) {
        if (delegate != null) {
            com.google.android.exoplayer2.f.u v = delegate.d_();
            if (v != null) {
                v.c(dataSource, dataSpec, isDataLoad);
            }
        }
    }

    @Override
    public com.google.android.exoplayer2.f.u d_() {
        // Returns itself so data sources report transfers here, and the events reach whatever
        // delegate is current.
        return this;
    }
}
