package com.zenletor.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Industry extends RealmObject {
    @PrimaryKey
    private long id;
    private String title;

    public Industry() {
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
