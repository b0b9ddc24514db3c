// Stand-in for Fetch2 (com.tonyodev.fetch2:fetch2:3.0.x): a download as its listeners see it, a
// copy taken when the event happened.
package com.tonyodev.fetch2;

public interface Download {
    int getId();

    String getUrl();

    String getFile();

    int getGroup();

    Status getStatus();

    Error getError();

    /** Bytes written to the file so far. */
    long getDownloaded();

    /** Size of the whole file in bytes, -1 while unknown. */
    long getTotal();

    /** Percent done, -1 while the size is unknown. */
    int getProgress();
}
