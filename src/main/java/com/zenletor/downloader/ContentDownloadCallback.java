package com.zenletor.downloader;

/**
 * Receives a looked-up download on the main thread; the result is null when there is none.
 */
public interface ContentDownloadCallback<T> {
    void call(T result);
}
