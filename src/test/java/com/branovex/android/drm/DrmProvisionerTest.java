package com.branovex.android.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrmProvisionerTest {

    /** A provisioning server that answers (or fails) once the test lets it. */
    private static final class Server implements MediaDrmCallback {
        final CountDownLatch proceed = new CountDownLatch(1);
        final Exception failure;

        Server(Exception failure) {
            this.failure = failure;
        }

        @Override
        public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception {
            proceed.await(5, TimeUnit.SECONDS);
            if (failure != null) {
                throw failure;
            }
            return new byte[] {42};
        }

        @Override
        public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
            throw new UnsupportedOperationException();
        }
    }

    private static final class Outcome implements DrmProvisioner.ProvisioningListener {
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);

        @Override
        public void onSuccess(Object response) {
            results.add(response == null ? "success without response" : response);
        }

        @Override
        public void onError(Exception e) {
            results.add(e == null ? "error without cause" : e);
        }

        Object await() throws InterruptedException {
            return results.poll(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void provisioningRunsOnceAndQueuedCallersHearTheOutcome() throws Exception {
        Server server = new Server(null);
        Outcome first = new Outcome();
        Outcome queued = new Outcome();

        assertTrue(DrmProvisioner.provision(C.WIDEVINE_UUID, MediaDrmWrapper.getInstance(C.WIDEVINE_UUID), server, first));
        assertFalse(DrmProvisioner.provision(C.WIDEVINE_UUID, MediaDrmWrapper.getInstance(C.WIDEVINE_UUID), server, queued));
        server.proceed.countDown();

        assertArrayEquals(new byte[] {42}, (byte[]) first.await());
        assertEquals("success without response", queued.await());
    }

    @Test
    public void failedProvisioningReachesEveryCallerAndFreesTheProvisioner() throws Exception {
        IOException failure = new IOException("server down");
        Server failing = new Server(failure);
        Outcome first = new Outcome();
        Outcome queued = new Outcome();

        assertTrue(DrmProvisioner.provision(C.WIDEVINE_UUID, MediaDrmWrapper.getInstance(C.WIDEVINE_UUID), failing, first));
        assertFalse(DrmProvisioner.provision(C.WIDEVINE_UUID, MediaDrmWrapper.getInstance(C.WIDEVINE_UUID), failing, queued));
        failing.proceed.countDown();

        assertSame(failure, first.await());
        assertEquals("error without cause", queued.await());

        Server next = new Server(null);
        next.proceed.countDown();
        Outcome again = new Outcome();
        assertTrue(DrmProvisioner.provision(C.WIDEVINE_UUID, MediaDrmWrapper.getInstance(C.WIDEVINE_UUID), next, again));
        assertArrayEquals(new byte[] {42}, (byte[]) again.await());
        assertNull(again.results.poll());
    }
}
