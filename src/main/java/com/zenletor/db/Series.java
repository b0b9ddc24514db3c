package com.zenletor.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Series extends RealmObject {
    @PrimaryKey
    private long id;
    private String title;
    private String posterImageOriginal;
    private String description;

    public Series() {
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

    public String getPosterImageOriginal() {
        return posterImageOriginal;
    }

    public void setPosterImageOriginal(final String posterImageOriginal) {
        this.posterImageOriginal = posterImageOriginal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }
}
