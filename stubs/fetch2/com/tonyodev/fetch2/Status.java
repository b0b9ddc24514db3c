// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2:3.0.x): the states of a download.
package com.tonyodev.fetch2;

public enum Status {
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
    REMOVED
}
