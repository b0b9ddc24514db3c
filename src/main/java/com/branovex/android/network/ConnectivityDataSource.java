/*
 * Chooses one of several ExoPlayer data sources for each opened DataSpec and forwards reads to it.
 * Before choosing, it swaps a remote URI for a matching downloaded file when the player config
 * names a download folder. open picks the source from the URI scheme or path. A failed open or
 * read on the default source can block in waitForConnectivity until a broadcast receiver, run on
 * its own handler thread, sees the network return. The receiver, handler thread and controller
 * listener are set up and torn down together under connectivityLock, and the waiting thread is
 * released by notifyAll from the receiver or from the controller's detach callback.
 */
package com.branovex.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.branovex.android.PlayerSDK;
import com.branovex.android.download.ZipDataSource;
import com.branovex.android.player.ControllerListener;
import com.branovex.android.player.ControllerListenerAdapter;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.util.Logger;
import com.branovex.util.UriPaths;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;

public class ConnectivityDataSource implements DataSource {

    private Uri currentUri;

    /**
     * The source chosen by the last open; it is null once closed, and open checks this before
     * choosing again.
     */
    private DataSource currentSource;

    private final com.google.android.exoplayer2.upstream.DataSource defaultSource;

    private final DataSource httpSource;

    private final DataSource assetSource;

    private final DataSource contentSource;

    private final ZipDataSource zipSource;

    /**
     * Guards the receiver, handler and thread fields, and is the monitor a blocked open or read
     * waits on.
     */
    private final Object connectivityLock = new Object();

    private final PlayerController playerController;

    /**
     * Non-null only while a wait is in progress; waitForConnectivity treats a non-null receiver as
     * already waiting and returns.
     */
    private ConnectivityReceiver connectivityReceiver;

    private Handler handler;

    private HandlerThread handlerThread;

    /**
     * Runs when the player controller detaches: it tears down the receiver and thread and wakes
     * any thread blocked in waitForConnectivity.
     */
    private final ControllerListener controllerListener = new ControllerListenerAdapter() {
        @Override
        public void onDetached(PlayerController c) {
            synchronized (connectivityLock) {
                try {
                    Logger.info("DataSource", "PlayerController released, removing connectivity change listener");
                    unregisterConnectivityListener(c);
                } finally {
                    connectivityLock.notifyAll();
                }
            }
        }
    };

    public ConnectivityDataSource(Context context, TransferListener listener, com.google.android.exoplayer2.upstream.DataSource defaultSource, PlayerController playerController) {
        // checkNotNull throws if the default source is null; playerController may be null, which
        // turns off both the download lookup and the waiting.
        this.defaultSource = com.google.android.exoplayer2.util.Assertions.checkNotNull(defaultSource);
        this.httpSource = new FileDataSource(listener);
        this.assetSource = new AssetDataSource(context, listener);
        this.contentSource = new ContentDataSource(context, listener);
        this.zipSource = new ZipDataSource(listener);
        this.playerController = playerController;
    }

    @Override
    public void addTransferListener(TransferListener listener) {
        // The listener goes to every delegate, since any of them may become currentSource.
        defaultSource.addTransferListener(listener);

        httpSource.addTransferListener(listener);

        assetSource.addTransferListener(listener);

        contentSource.addTransferListener(listener);

        zipSource.addTransferListener(listener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Fails if the previous open was not followed by close, which is what resets
        // currentSource.
        com.google.android.exoplayer2.util.Assertions.checkState(currentSource == null);

        // Check if we have it as a local file (Downloaded)
        DataSpec localSpec = resolveLocalSpec(dataSpec);
        if (localSpec != null) {
            dataSpec = localSpec;
        }

        this.currentUri = dataSpec.uri;
        String scheme = dataSpec.uri.getScheme();
        if (Util.isLocalFileUri(dataSpec.uri)) {
            if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
                currentSource = assetSource;
            } else {
                currentSource = httpSource;
            }
        } else if ("asset".equals(scheme)) {
            currentSource = assetSource;
        } else if ("content".equals(scheme)) {
            currentSource = contentSource;
        } else if ("zip".equals(scheme)) {
            currentSource = zipSource;
        } else {
            currentSource = defaultSource;
        }
        try {
            return currentSource.open(dataSpec);
        } catch (IOException e) {
            // If waitForConnectivity returns normally (no wait was needed, or it was interrupted),
            // the original exception is rethrown. If it throws NetworkException after waking, open
            // is retried once, and a failure of that retry propagates.
            try {
                waitForConnectivity();
            } catch (NetworkException ne) {
                // Regained connectivity so retry to open
                Logger.warn("DataSource", "Connectivity regained, re-opening connection");
                return currentSource.open(dataSpec);
            }
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        try {
            return currentSource.read(buffer, offset, readLength);
        } catch (IOException e) {
            // A failed read may also block for connectivity, but there is no retry here: a
            // NetworkException from the wait reaches the caller in place of e.
            waitForConnectivity();
            throw e;
        }
    }

    private DataSpec resolveLocalSpec(DataSpec base) {
        if (!Util.isLocalFileUri(base.uri)) {
            if (playerController != null) {
                final PlayerConfig playerConfig = playerController.getCurrentConfig();
                if (playerConfig != null && playerConfig.downloadFolder != null) {
                    String baseUri = playerConfig.downloadFolder;
                    if (!baseUri.startsWith("file://")) {
                        baseUri = "file://" + playerConfig.downloadFolder;
                    }
                    if (playerConfig.contentUrl.startsWith(baseUri)) {
                        Uri requestUri = Uri.parse(baseUri + UriPaths.hostAndPath(base.uri));
                        File local = new File(requestUri.getPath());
                        if (local.exists()) {
                            return new DataSpec(requestUri, base.postBody, base.absoluteStreamPosition, base.position, base.length, base.key, base.flags);
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Blocks the calling thread until connectivity returns, then throws NetworkException so the
     * caller retries. It returns without waiting when the SDK flag is off, the current source is
     * not defaultSource, there is no controller, a receiver is already registered, or the network
     * is already up.
     */
    private void waitForConnectivity() throws NetworkException {
        if (!PlayerSDK.waitForConnectivity) {
            return;
        }
        if (currentSource != defaultSource) {
            // Only the default source waits for connectivity
            return;
        }
        if (playerController == null) {
            // You need to provide a controller
            return;
        }
        synchronized (this.connectivityLock) {
            if (this.connectivityReceiver != null) {
                // Already waiting
                return;
            }
            if (isNetworkAvailable()) {
                return;
            }

            playerController.getEventDispatcher().notifyConnectivityLost();

            Logger.warn("DataSource", "No network connection available, registering connectivity listener and waiting...");
            registerConnectivityListener(playerController);
            try {
                // wait releases connectivityLock so onReceive or onDetached can take it and call
                // notifyAll; either one ends the wait and leads to the NetworkException below.
                connectivityLock.wait();
            } catch (InterruptedException ie) {
                // On interrupt it tears down and returns normally, so the caller rethrows its
                // original exception.
                unregisterConnectivityListener(playerController);
                return;
            }
            Logger.info("DataSource", "Connectivity regained!");
            playerController.getEventDispatcher().notifyConnectivityGained();
            // Connectivity is back, signal the caller to retry
            throw new NetworkException();
        }
    }

    @Override
    public Uri getUri() {
        // The field is read once so that the null check and the call use the same source.
        DataSource source = currentSource;
        return source == null ? null : source.getUri();
    }

    @Override
    public void close() throws IOException {
        DataSource source = currentSource;
        if (source != null) {
            try {
                source.close();
            } catch (Throwable t) {
                Logger.error("DataSource", "Error while closing source: " + t.getMessage());
            } finally {
                // currentSource is cleared even when close throws (the error is logged and
                // swallowed), so the next open's state check passes.
                currentSource = null;
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityChecker networkClient = PlayerSDK.networkClient;
        // Prefers a checker set on PlayerSDK; otherwise it builds a system checker with the SDK
        // context on each call.
        ConnectivityChecker checker = networkClient != null ? networkClient : new SystemConnectivityChecker(PlayerSDK.getContext(), "google.com");
        return checker.hasConnectivity();
    }

    /**
     * Undoes registerConnectivityListener; clearing connectivityReceiver lets a later
     * waitForConnectivity register again. Every caller here holds connectivityLock.
     */
    private void unregisterConnectivityListener(PlayerController c) {
        if (c == null) {
            return;
        }
        if (connectivityReceiver != null) {
            c.getContext().unregisterReceiver(connectivityReceiver);
        }

        if (handlerThread != null) {
            handlerThread.quit();
        }

        handler = null;
        handlerThread = null;
        connectivityReceiver = null;
        c.removeControllerListener(controllerListener);
    }

    private void registerConnectivityListener(PlayerController c) {
        if (c == null) {
            return;
        }
        // A leftover receiver is removed first, so two are never registered at once.
        if (this.connectivityReceiver != null) {
            // Remove current listener
            this.unregisterConnectivityListener(c);
        }
        if (handler == null) {
            // The thread and handler are created only when none exists; registering the receiver
            // with this handler makes onReceive run on that thread.
            handlerThread = new HandlerThread("Connectivity-Checker", 1);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        connectivityReceiver = new ConnectivityReceiver();
        c.getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, handler);
        // Listening for detach lets the receiver and thread be released if the controller goes
        // away during the wait.
        c.addControllerListener(controllerListener);
    }

    /**
     * Called for each connectivity broadcast; it does nothing until the checker reports
     * connectivity, then unregisters and wakes the waiting thread.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (connectivityLock) {
                if (isNetworkAvailable()) {
                    try {
                        // Remove the receiver
                        unregisterConnectivityListener(playerController);
                    } finally {
                        // Will cancel the wait and continue
                        connectivityLock.notifyAll();
                    }
                }
            }
        }
    }
}
