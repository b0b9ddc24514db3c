// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): util.EventDispatcher: listeners, each
// with the handler its events are posted to.
package com.google.android.exoplayer2.util;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher<T> {

    public interface Event<T> {
        void sendTo(T listener);
    }

    private final CopyOnWriteArrayList<HandlerAndListener<T>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Handler handler, T eventListener) {
        Assertions.checkArgument(handler != null && eventListener != null);
        removeListener(eventListener);
        listeners.add(new HandlerAndListener<>(handler, eventListener));
    }

    public void removeListener(T eventListener) {
        for (HandlerAndListener<T> handlerAndListener : listeners) {
            if (handlerAndListener.listener == eventListener) {
                handlerAndListener.released = true;
                listeners.remove(handlerAndListener);
            }
        }
    }

    public void dispatch(final Event<T> event) {
        for (final HandlerAndListener<T> handlerAndListener : listeners) {
            handlerAndListener.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!handlerAndListener.released) {
                        event.sendTo(handlerAndListener.listener);
                    }
                }
            });
        }
    }

    private static final class HandlerAndListener<T> {
        final Handler handler;
        final T listener;
        boolean released;

        HandlerAndListener(Handler handler, T listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }
}
