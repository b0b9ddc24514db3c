/*
 * Realm-persisted genre with a primary-key id and a title whose getter returns null when unset,
 * unlike the empty fallback in Content's String getters.
 */
package com.zenletor.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Genre extends RealmObject {
    @PrimaryKey
    private long id;
    private String title;

    public Genre() {
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
