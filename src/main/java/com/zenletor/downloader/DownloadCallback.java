package com.zenletor.downloader;

/**
 * Receives the result of an asynchronous download operation, on the main thread.
 */
public interface DownloadCallback<T> {
    void call(T result);
}
