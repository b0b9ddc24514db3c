package com.zenletor.db;

import io.realm.RealmObject;

public class AudioVideoAsset extends RealmObject {
    private long id;
    private long size;
    private int duration;
    private String assetType;

    public AudioVideoAsset() {
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public long getSize() {
        return size;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(final String assetType) {
        this.assetType = assetType;
    }
}
