package com.zenletor.logic.presenters.p2p;

import static com.zenletor.downloader.DownloadGraph.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.nearby.connection.LocalConnectionsClient;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.contract.device.TransferListContract;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.MovieTransferCardData;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.Status;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.p2p.P2pConnector;
import com.zenletor.p2p.P2pListener;
import com.zenletor.p2p.Peer;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class TransferListHandlerTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private DownloadGraph graph;
    // Each connector is one device of the in-process radio.
    private P2pConnector sender;
    private P2pConnector receiver;
    private TransferListHandler handler;
    private final List<MovieTransferCardData> shown = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private boolean lowStorageShown;

    private final TransferListContract.TransferView view = new TransferListContract.TransferView() {
        @Override public void showTransfers(List<MovieTransferCardData> transfers) {
            shown.clear();
            shown.addAll(transfers);
        }
        @Override public void addTransfer(MovieTransferCardData newTransfer) { }
        @Override public void updateTransfer(MovieTransferCardData transfer) { }
        @Override public void setRefreshing(boolean refreshing) { }
        @Override public void showEmptyState() { lowStorageShown = true; }
        @Override public void hideEmptyState() { }
        @Override public void restoreState(Bundle savedInstanceState) { }
        @Override public void showDialog(DialogData data) { }
        @Override public void dismissLoading() { }
    };

    @Before
    public void setUp() {
        graph = new DownloadGraph(api);
        sender = new P2pConnector(new android.content.ContextWrapper(api.application), graph.analytics);
        receiver = new P2pConnector(new android.content.ContextWrapper(api.application), graph.analytics);
        handler = new TransferListHandler(graph.manager, new StorageHelper(api.application), receiver, graph.contents,
                api.gson, Schedulers.trampoline(), Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        LocalConnectionsClient.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sender broadcasts, the receiver finds it and asks, the sender's user accepts. */
    private void connect() {
        DialogData[] authorization = new DialogData[1];
        List<Peer> found = new ArrayList<>();
        sender.setAuthorizationListener((peer, dialogData) -> authorization[0] = dialogData);
        receiver.setPeerListener(new P2pListener() {
            @Override public void onPeersChanged(List<Peer> peers) {
                found.clear();
                found.addAll(peers);
            }
        });
        sender.startBroadcasting("Ada", null);
        receiver.startDiscovery(null);
        idle();
        Peer ada = found.get(0);
        receiver.stopDiscovery(null);
        receiver.requestConnection("Bob", ada, null);
        idle();
        authorization[0].getPositiveCallback().run();
        idle();
        assertTrue(receiver.isConnected());
    }

    /** A package as the sender's download holds it, sent with the fields its TransferPresenter sends. */
    private File sendPackage(long contentId) throws Exception {
        File file = new File(api.application.getFilesDir(), "sent-" + contentId + ".iroko");
        try (InputStream in = new URL(api.server.url() + "/media/" + contentId + "/download_regular").openStream()) {
            Files.copy(in, file.toPath());
        }
        sender.setFileTransferListener(new P2pConnector.FileTransferListener() {
            @Override public void onTransferStarted(File f, Map<String, String> m) { }
            @Override public void onTransferProgress(File f, Map<String, String> m, int p) { }
            @Override public void onMessageReceived(String message) { messages.add(message); }
            @Override public void onTransferSucceeded(File f, Map<String, String> m) { }
            @Override public void onTransferFailed(File f, Map<String, String> m) { }
            @Override public void onTransferCancelled(File f, Map<String, String> m) { }
        });
        Map<String, String> meta = new LinkedHashMap<>();
        meta.put("fileName", "wedding.iroko");
        meta.put("fileLength", String.valueOf(file.length()));
        meta.put("title", "The Wedding Party");
        meta.put("contentId", String.valueOf(contentId));
        meta.put("downloadQuality", "regular");
        meta.put("url", "");
        meta.put("coverUrl", "");
        sender.sendFile(file, meta, null);
        return file;
    }

    @Test
    public void receivedPackageBecomesADownload() throws Exception {
        connect();
        handler.attachView(view, null, null);
        File sent = sendPackage(1001);
        idle();

        await(() -> graph.row(1001) != null);
        ContentDownload download = graph.row(1001);
        assertEquals(Status.COMPLETED, download.getDownloadStats().getStatus());
        File saved = new File(graph.manager.getDownloadPath(), "wedding.iroko");
        assertEquals(saved.getAbsolutePath(), download.getFileStats().getFilePath());
        assertEquals(sent.length(), saved.length());
        // the content the receiver did not know comes from the package's meta.json
        assertEquals("The Wedding Party", graph.contents.getEpisodeTitle(1001));
        await(() -> shown.size() == 1 && shown.get(0).getStatus() == MovieTransferCardData.Status.COMPLETE);
    }

    @Test
    public void fullStorageRefusesTheFileAndTellsTheSender() throws Exception {
        connect();
        ShadowStatFs.registerStats(graph.manager.getDownloadPath(), 1_000_000, 0, 0);
        handler.attachView(view, null, null);
        sendPackage(1001);
        idle();

        await(() -> !shown.isEmpty() && shown.get(0).getStatus() == MovieTransferCardData.Status.CANCELLED);
        assertTrue(lowStorageShown);
        assertEquals(TransferListHandler.STORAGE_FULL_MESSAGE, messages.get(0));
        assertNull(graph.row(1001));
        assertFalse(new File(graph.manager.getDownloadPath(), "wedding.iroko").exists());
    }
}
