package com.lanviza.capture;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hidden views of one capture; filled on the main thread, read where the copies finish.
 */
class SnapshotList implements Iterable<ViewSnapshot> {
    private final List<ViewSnapshot> snapshots = new CopyOnWriteArrayList<>();

    void add(ViewSnapshot snapshot) {
        snapshots.add(snapshot);
    }

    int size() {
        return snapshots.size();
    }

    /**
     * Whether no hidden view moved, resized or changed parents since its snapshot.
     */
    boolean allUnchanged() {
        for (ViewSnapshot snapshot : snapshots) {
            if (!snapshot.isUnchanged()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Iterator<ViewSnapshot> iterator() {
        return snapshots.iterator();
    }
}
