package com.zenletor.db;

import io.realm.RealmObject;

/**
 * The newest lastModified (epoch seconds) of the last content sync; one row at most.
 */
public class Timestamp extends RealmObject {
    private int status;
    private long time;

    public Timestamp() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(final long time) {
        this.time = time;
    }
}
