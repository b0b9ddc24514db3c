/*
 * Wraps an ExoPlayer FrameworkMediaDrm for one scheme UUID and counts its sessions with a
 * Semaphore shared by every wrapper of that UUID. Each successful open releases a permit and
 * records a hash of the session id; closing removes the hash and releases another permit. When
 * opening fails with something other than a provisioning or plain MediaDrm error, openSession
 * waits up to five seconds for a permit, then retries once. Most other methods pass straight to
 * the delegate.
 */
package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.media.DeniedByServerException;
import android.media.MediaCryptoException;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.os.AsyncTask;

import com.branovex.util.Logger;
import com.google.android.exoplayer2.drm.DrmInitData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Wraps a media DRM instance and tracks its open sessions with a semaphore
 * that is shared per DRM scheme UUID.
 */
@TargetApi(18)
public class MediaDrmWrapper {

    /**
     * One semaphore per UUID, created with zero permits on first use and never removed here.
     * Access is guarded by locking this map.
     */
    private static final Map<UUID, Semaphore> sessionSemaphores = new HashMap<>();

    /**
     * Each call builds a new wrapper and a new framework instance, but wrappers for the same UUID
     * share one semaphore.
     */
    public static MediaDrmWrapper getInstance(UUID uuid) throws com.google.android.exoplayer2.drm.UnsupportedDrmException {
        synchronized (sessionSemaphores) {
            final Semaphore sessionSemaphore = sessionSemaphores.get(uuid);
            final Semaphore semaphore;
            if (sessionSemaphore == null) {
                semaphore = new Semaphore(0);
                sessionSemaphores.put(uuid, semaphore);
            } else {
                semaphore = sessionSemaphore;
            }
            return new MediaDrmWrapper(uuid, semaphore);
        }
    }

    private final com.google.android.exoplayer2.drm.FrameworkMediaDrm delegate;
    private final Semaphore semaphore;
    /**
     * Stores Arrays.hashCode of each open session id, because byte arrays do not compare by
     * content. Two different ids with the same hash share one entry.
     */
    private final Set<Integer> openSessionIds;

    private MediaDrmWrapper(UUID uuid, Semaphore semaphore) throws com.google.android.exoplayer2.drm.UnsupportedDrmException {
        this.delegate = com.google.android.exoplayer2.drm.FrameworkMediaDrm.newInstance(uuid);
        this.semaphore = semaphore;
        this.openSessionIds = new HashSet<>();
    }

    public void setEventListener(
            com.google.android.exoplayer2.drm.ExoMediaDrm.OnEventListener<? super com.google.android.exoplayer2.drm.FrameworkMediaCrypto> eventListener) {
        delegate.setOnEventListener(eventListener);
    }

    /**
     * Only a failure that is neither NotProvisionedException nor MediaDrmException, or that is a
     * ResourceBusyException, leads to a retry.
     */
    public byte[] openSession() throws NotProvisionedException, ResourceBusyException, MediaDrmException {
        try {
            return openSessionInternal();
        } catch (Exception ex) {
            if (ex instanceof NotProvisionedException
                    || (ex instanceof MediaDrmException && !(ex instanceof ResourceBusyException))) {
                throw ex;
            }
            try {
                // Waits at most 5000 ms for a permit released by another open or close on the same
                // UUID. If the retry fails too, its exception propagates.
                boolean semaphoreAcquired = semaphore.tryAcquire(5000, TimeUnit.MILLISECONDS);
                // If no one released the semaphore we return the original exception
                if (!semaphoreAcquired) {
                    throw ex;
                }
                return openSessionInternal();
            } catch (InterruptedException e) {
                throw ex;
            }
        }
    }

    public void closeSessionAsync(byte[] sessionId) {
        scheduleClose(sessionId);
    }

    /**
     * The framework close runs first. If it throws, the error is logged and rethrown, the id stays
     * tracked and no permit is released.
     */
    public void closeSession(byte[] sessionId) {
        try {
            delegate.closeSession(sessionId);
        } catch (Exception ex) {
            Logger.error("BranovexMediaDrm", "Error closing the DRM session: " + ex.getMessage());
            throw ex;
        }
        final boolean containsSession;
        synchronized (openSessionIds) {
            // Lookup is by content hash, so a copy of the id array matches the same entry. An
            // unknown id only logs an error.
            containsSession = openSessionIds.remove(Arrays.hashCode(sessionId));
        }
        if (containsSession) {
            semaphore.release();
        } else {
            Logger.error("BranovexMediaDrm", "Trying to close DRM session with invalid sessionId");
        }
    }

    public com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest getKeyRequest(byte[] scope, List<DrmInitData.SchemeData> init,
            int type, HashMap<String, String> optionalParameters) throws NotProvisionedException {
        return delegate.getKeyRequest(scope, init, type, optionalParameters);
    }

    public byte[] provideKeyResponse(byte[] scope, byte[] response) throws NotProvisionedException, DeniedByServerException {
        return delegate.provideKeyResponse(scope, response);
    }

    public com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest getProvisionRequest() {
        return delegate.getProvisionRequest();
    }

    public void provideProvisionResponse(byte[] response) throws DeniedByServerException {
        delegate.provideProvisionResponse(response);
    }

    /**
     * Any failure is logged and becomes an empty immutable map, so callers never see an exception.
     */
    public Map<String, String> queryKeyStatus(byte[] sessionId) {
        try {
            return delegate.queryKeyStatus(sessionId);
        } catch (Exception ignored) {
            Logger.warn("BranovexMediaDrm", "Unable to query key status!");
            return Collections.emptyMap();
        }
    }

    /**
     * Releases the framework instance only; the tracked ids and the shared semaphore are left as
     * they are.
     */
    public void reset() {
        delegate.release();
    }

    public void restoreKeys(byte[] sessionId, byte[] keySetId) {
        delegate.restoreKeys(sessionId, keySetId);
    }

    public String getPropertyString(String name) {
        return delegate.getPropertyString(name);
    }

    public void setPropertyString(String name, String value) {
        delegate.setPropertyString(name, value);
    }

    public com.google.android.exoplayer2.drm.FrameworkMediaCrypto createCrypto(byte[] sessionId) throws MediaCryptoException {
        return delegate.createMediaCrypto(sessionId);
    }


    /**
     * A permit is released only after the framework has opened a session. A throwing openSession
     * leaves the count and the id set unchanged.
     */
    private byte[] openSessionInternal() throws NotProvisionedException, ResourceBusyException, MediaDrmException {
        byte[] sessionId = delegate.openSession();
        semaphore.release();
        synchronized (openSessionIds) {
            openSessionIds.add(Arrays.hashCode(sessionId));
        }
        return sessionId;
    }

    // Closes the session on a background thread
    private void scheduleClose(final byte[] sessionId) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                closeSession(sessionId);
            }
        };

        // AsyncTask.execute runs the close on a shared serial background executor, so the caller
        // never sees exceptions from closeSession.
        AsyncTask.execute(r);
    }
}
