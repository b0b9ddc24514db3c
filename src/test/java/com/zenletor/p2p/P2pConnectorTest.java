package com.zenletor.p2p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.google.android.gms.nearby.connection.LocalConnectionsClient;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.model.DialogData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class P2pConnectorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // Each Context is one device of the in-process radio.
    private final P2pConnector receiver = new P2pConnector(new ContextWrapper(app), new AnalyticsTracker(app));
    private final P2pConnector sender = new P2pConnector(new ContextWrapper(app), new AnalyticsTracker(app));

    private final List<Peer> found = new ArrayList<>();
    private final List<P2PError> failures = new ArrayList<>();
    private DialogData authorization;

    @After
    public void tearDown() {
        LocalConnectionsClient.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The receiver advertises, the sender finds it and asks; the receiver's user answers the dialog. */
    private void connect(boolean accept) {
        receiver.setAuthorizationListener((peer, dialogData) -> authorization = dialogData);
        sender.setPeerListener(new P2pListener() {
            @Override
            public void onPeersChanged(List<Peer> peers) {
                found.clear();
                found.addAll(peers);
            }

            @Override
            public void onConnectionFailed(Peer peer, P2PError error) {
                failures.add(error);
            }
        });
        receiver.startBroadcasting("Ada", null);
        sender.startDiscovery(null);
        idle();
        assertEquals(1, found.size());
        assertEquals("Ada", found.get(0).getDisplayName());

        Peer ada = found.get(0);
        sender.stopDiscovery(null);
        sender.requestConnection("Bob", ada, null);
        idle();
        assertNotNull(authorization);
        assertTrue(receiver.isAuthorizing());
        (accept ? authorization.getPositiveCallback() : authorization.getNegativeCallback()).run();
        idle();
    }

    @Test
    public void receiverGetsTheSendersFileWithProgress() throws Exception {
        connect(true);
        assertTrue(sender.isConnected());
        assertTrue(receiver.isConnected());
        assertEquals("Bob", receiver.getConnectedPeer().getDisplayName());

        byte[] content = new byte[300 * 1024];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        File source = new File(app.getFilesDir(), "movie.mp4");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(content);
        }

        List<Integer> progress = new ArrayList<>();
        File[] received = new File[1];
        List<Map<String, String>> metas = new ArrayList<>();
        receiver.setFileTransferListener(new RecordingListener() {
            @Override
            public void onTransferProgress(File file, Map<String, String> fileMeta, int percentage) {
                progress.add(percentage);
            }

            @Override
            public void onTransferSucceeded(File file, Map<String, String> fileMeta) {
                received[0] = file;
                metas.add(fileMeta);
            }
        });
        boolean[] queued = new boolean[1];
        sender.sendFile(source, Collections.singletonMap("content_id", "42"), ok -> {
            queued[0] = ok;
            return null;
        });
        assertTrue(sender.hasQueuedTransfer(source));
        idle();

        assertTrue(queued[0]);
        assertNotNull(received[0]);
        assertArrayEquals(content, Files.readAllBytes(received[0].toPath()));
        assertEquals(Collections.singletonMap("content_id", "42"), metas.get(0));
        assertTrue(progress.size() > 1);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertFalse(sender.hasQueuedTransfer(source));
    }

    @Test
    public void deniedRequestRestartsBroadcastingAndFailsTheSender() {
        connect(false);
        assertTrue(receiver.isBroadcasting());
        assertTrue(sender.isDisconnected());
        assertEquals(1, failures.size());
    }

    @Test
    public void fileAndMessageNeedAConnection() throws Exception {
        File source = new File(app.getFilesDir(), "a.bin");
        assertTrue(source.createNewFile());
        boolean[] result = {true, true};
        sender.sendFile(source, Collections.emptyMap(), ok -> {
            result[0] = ok;
            return null;
        });
        sender.sendMessage("hi", ok -> {
            result[1] = ok;
            return null;
        });
        assertFalse(result[0]);
        assertFalse(result[1]);
    }

    private abstract static class RecordingListener implements P2pConnector.FileTransferListener {
        @Override
        public void onTransferStarted(File file, Map<String, String> fileMeta) {
        }

        @Override
        public void onTransferProgress(File file, Map<String, String> fileMeta, int percentage) {
        }

        @Override
        public void onMessageReceived(String message) {
        }

        @Override
        public void onTransferSucceeded(File file, Map<String, String> fileMeta) {
        }

        @Override
        public void onTransferFailed(File file, Map<String, String> fileMeta) {
        }

        @Override
        public void onTransferCancelled(File file, Map<String, String> fileMeta) {
        }
    }
}
