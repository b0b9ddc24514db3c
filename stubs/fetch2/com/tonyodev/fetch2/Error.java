// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2:3.0.x): the download error enum, with the constants the
// app maps in ContentDownloadError and the stand-in reports.
package com.tonyodev.fetch2;

public enum Error {
    UNKNOWN,
    NONE,
    CONNECTION_TIMED_OUT,
    NO_STORAGE_SPACE,
    NO_NETWORK_CONNECTION,
    DOWNLOAD_NOT_FOUND,
    REQUEST_NOT_SUCCESSFUL,
    UNKNOWN_IO_ERROR
}
