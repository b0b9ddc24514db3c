/*
 * One audio or video asset: id, size, duration and asset type string.
 */
package com.zenletor.entity.content;

public class TAudioVideoAssetInfo {
    public long id;

    public long size;

    public int duration;

    public String assetType;
}
