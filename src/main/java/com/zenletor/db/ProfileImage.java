package com.zenletor.db;

import io.realm.RealmObject;

public class ProfileImage extends RealmObject {
    private long id;
    private String assetType;
    private int width;
    private int height;
    private int size;
    private String url;
    private String averageColor;

    public ProfileImage() {
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(final String assetType) {
        this.assetType = assetType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public int getSize() {
        return size;
    }

    public void setSize(final int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getAverageColor() {
        return averageColor;
    }

    public void setAverageColor(final String averageColor) {
        this.averageColor = averageColor;
    }
}
