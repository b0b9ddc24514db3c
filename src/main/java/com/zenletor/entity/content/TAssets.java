/*
 * Media assets for one content item: four audio/video variants under the keys hls, dash, regular
 * and data-saver, plus landscape and portrait cover images.
 */
package com.zenletor.entity.content;

import com.google.gson.annotations.SerializedName;

public class TAssets {

    @SerializedName("hls")
    public TAudioVideoAssetInfo hls;

    @SerializedName("dash")
    public TAudioVideoAssetInfo dash;

    @SerializedName("regular")
    public TAudioVideoAssetInfo regular;

    /**
     * The key contains a hyphen, which no Java field name can hold, so this annotation maps it
     * onto dataSaver.
     */
    @SerializedName("data-saver")
    public TAudioVideoAssetInfo dataSaver;

    @SerializedName("cover_image_landscape")
    public TImageAssetInfo coverImageLandscape;

    @SerializedName("cover_image_portrait")
    public TImageAssetInfo coverImagePortrait;

}
