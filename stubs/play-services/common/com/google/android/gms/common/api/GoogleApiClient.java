// Stand-in for Google Play services Base (com.google.android.gms:play-services-base):
// a client for the APIs it was built with. The stand-in serves those APIs in this process, so
// connect() needs no service: it completes on the main thread and calls the registered
// ConnectionCallbacks, as the real client does once it has bound to Google Play services.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public GoogleApiClient() {
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    /** Adds the callbacks; if the client is already connected, onConnected follows. */
    public abstract void registerConnectionCallbacks(ConnectionCallbacks listener);

    public abstract void unregisterConnectionCallbacks(ConnectionCallbacks listener);

    /** True when the client is connected and was built with the given API. */
    public abstract boolean hasConnectedApi(Api<?> api);

    public abstract Context getContext();

    public static final class Builder {
        private final Context context;
        private final Set<Api<?>> apis = new LinkedHashSet<>();

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("Context must not be null");
            }
            this.context = context;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            if (api == null) {
                throw new NullPointerException("Api must not be null");
            }
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) {
                throw new IllegalArgumentException("must call addApi() to add at least one API");
            }
            return new ClientImpl(context, apis);
        }
    }

    private static final class ClientImpl extends GoogleApiClient {
        private static final int DISCONNECTED = 0;
        private static final int CONNECTING = 1;
        private static final int CONNECTED = 2;

        private final Context context;
        private final Set<Api<?>> apis;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private int state = DISCONNECTED;
        /** Bumped by every connect and disconnect, so a stale completion does nothing. */
        private int generation;

        ClientImpl(Context context, Set<Api<?>> apis) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
            this.apis = Collections.unmodifiableSet(new LinkedHashSet<>(apis));
        }

        @Override
        public synchronized void connect() {
            if (state != DISCONNECTED) {
                return;
            }
            state = CONNECTING;
            final int attempt = ++generation;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    completeConnect(attempt);
                }
            });
        }

        private void completeConnect(int attempt) {
            List<ConnectionCallbacks> toCall;
            synchronized (this) {
                if (attempt != generation || state != CONNECTING) {
                    return;
                }
                state = CONNECTED;
                toCall = new ArrayList<>(callbacks);
            }
            for (ConnectionCallbacks callback : toCall) {
                if (isStillRegistered(callback)) {
                    callback.onConnected(null);
                }
            }
        }

        private synchronized boolean isStillRegistered(ConnectionCallbacks callback) {
            return state == CONNECTED && callbacks.contains(callback);
        }

        @Override
        public synchronized void disconnect() {
            generation++;
            state = DISCONNECTED;
        }

        @Override
        public synchronized boolean isConnected() {
            return state == CONNECTED;
        }

        @Override
        public synchronized boolean isConnecting() {
            return state == CONNECTING;
        }

        @Override
        public void registerConnectionCallbacks(final ConnectionCallbacks listener) {
            if (listener == null) {
                throw new NullPointerException("Listener must not be null");
            }
            synchronized (this) {
                if (!callbacks.contains(listener)) {
                    callbacks.add(listener);
                }
                if (state != CONNECTED) {
                    return;
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isStillRegistered(listener)) {
                        listener.onConnected(null);
                    }
                }
            });
        }

        @Override
        public synchronized void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.remove(listener);
        }

        @Override
        public synchronized boolean hasConnectedApi(Api<?> api) {
            return state == CONNECTED && apis.contains(api);
        }

        @Override
        public Context getContext() {
            return context;
        }
    }
}
