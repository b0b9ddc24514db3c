/*
 * Photo asset details: id, width, height, size, url, asset type and an average color string.
 */
package com.zenletor.entity.content;

public class TProfilePhoto {

    public long id;

    public int width;

    public int height;

    public int size;

    public String url;

    public String assetType;

    public String averageColor;

}
