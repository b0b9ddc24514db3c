package com.zenletor.db;

import io.realm.RealmObject;

/**
 * A name from the bundled P2P cast list, shown as a device name.
 */
public class P2PCast extends RealmObject {
    private String fullName;

    public P2PCast() {
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(final String fullName) {
        this.fullName = fullName;
    }
}
