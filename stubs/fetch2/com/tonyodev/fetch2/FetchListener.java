// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2:3.0.x): download events, called on the main
// thread.
package com.tonyodev.fetch2;

public interface FetchListener {
    void onQueued(Download download, boolean waitingOnNetwork);

    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onPaused(Download download);

    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);
}
