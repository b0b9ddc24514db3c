/*
 * Runs at most one DRM provisioning request at a time. The first caller's request is built on the
 * caller's thread and posted to a handler thread, which executes it through the MediaDrmCallback
 * and reports the result to that caller's listener. Callers who arrive while a run is in progress
 * are queued and only learn the outcome, with a null payload. The busy flag, the queue, the thread
 * and the handler are shared statics guarded by lock. Each run ends by clearing the queue,
 * resetting busy and quitting the thread, so the next call starts a new one.
 */
package com.branovex.android.drm;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Executes DRM provisioning requests on a background thread.
 */
public final class DrmProvisioner {

    /**
     * True from the start of a run until its success or failure handling resets it under lock.
     */
    private static boolean busy;
    private static final Object lock = new Object();
    /**
     * Listeners of callers that arrived during a run; they receive onSuccess(null) or
     * onError(null) when the run ends.
     */
    private static final List<ProvisioningListener> pendingCallbacks = new ArrayList<>();

    /**
     * Returns true if this call started a run, and false if its listener was only queued behind
     * the current run.
     */
    public static boolean provision(UUID uuid, MediaDrmWrapper mediaDrm,
                                    com.google.android.exoplayer2.drm.MediaDrmCallback callback, ProvisioningListener listener) {
        com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest provisionRequest;
        final ProvisioningRequest provisioningRequest;
        synchronized (lock) {
            if (busy) {
                pendingCallbacks.add(listener);
                return false;
            }
            busy = true;
            // Under the lock, so it cannot interleave with the teardown of the previous run's thread.
            ensureHandler();
        }

        // Called on the caller's thread; if this throws, the run ends here and all listeners are
        // told of the error.
        try {
            provisionRequest = mediaDrm.getProvisionRequest();
        } catch (Exception e) {
            failAll(listener, e);
            return true;
        }
        provisioningRequest = new ProvisioningRequest(uuid, provisionRequest,
                listener, callback);
        // The handler is non-null here: it was set under the lock, and only this run's end clears
        // it, which cannot happen before this message is posted.
        handler.obtainMessage(0, provisioningRequest).sendToTarget();
        return true;
    }

    /**
     * Called only with lock held.
     */
    private static void ensureHandler() {
        if (handler == null) {
            handlerThread = new HandlerThread("DrmProvisioningHandler");
            handlerThread.start();
            handler = new ProvisioningHandler(handlerThread.getLooper());
        }
    }

    private static HandlerThread handlerThread;

    private static ProvisioningHandler handler;

    /**
     * Immutable bundle carried to the handler thread in msg.obj.
     */
    private static class ProvisioningRequest {
        private final UUID uuid;
        private final com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest request;
        private final ProvisioningListener listener;
        private final com.google.android.exoplayer2.drm.MediaDrmCallback callback;

        private ProvisioningRequest(UUID uuid, com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest request,
                                    ProvisioningListener listener, com.google.android.exoplayer2.drm.MediaDrmCallback callback) {
            this.uuid = uuid;
            this.request = request;
            this.listener = listener;
            this.callback = callback;
        }
    }

    @SuppressLint("HandlerLeak")
    private static class ProvisioningHandler extends Handler {
        ProvisioningHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler thread, so the blocking network call stays off the caller's
            // thread.
            ProvisioningRequest provisioningRequest = (ProvisioningRequest) msg.obj;
            try {
                byte[] data = provisioningRequest.callback.executeProvisionRequest(provisioningRequest.uuid, provisioningRequest.request);
                // The primary listener gets the data outside the lock, before any queued listener
                // is told.
                provisioningRequest.listener.onSuccess(data);
                synchronized (lock) {
                    for (ProvisioningListener callback : pendingCallbacks) {
                        // Queued listeners learn only that provisioning succeeded, not its data.
                        callback.onSuccess(null);
                    }
                    pendingCallbacks.clear();
                    busy = false;
                    quitHandlerThread();
                }
            } catch (Exception e) {
                failAll(provisioningRequest.listener, e);
            }
        }
    }

    // Tells the primary listener of the error, then the queued ones, and ends the run.
    private static void failAll(ProvisioningListener listener, Exception e) {
        // Called on the caller's thread or the handler thread; the primary listener is told
        // outside the lock, and queued ones receive a null exception.
        listener.onError(e);
        synchronized (lock) {
            for (ProvisioningListener callback : pendingCallbacks) {
                callback.onError(null);
            }
            pendingCallbacks.clear();
            busy = false;
            quitHandlerThread();
        }
    }

    // Called with the lock held, together with clearing busy, so the next provision starts a new
    // thread instead of posting to the one going away.
    private static void quitHandlerThread() {
        if (Build.VERSION.SDK_INT >= 18) {
            // quitSafely lets already queued messages finish, while quit on older versions drops
            // them.
            handlerThread.quitSafely();
        } else {
            handlerThread.quit();
        }
        handlerThread = null;
        handler = null;
    }

    public interface ProvisioningListener {
        void onSuccess(Object response);

        void onError(Exception e);
    }
}
