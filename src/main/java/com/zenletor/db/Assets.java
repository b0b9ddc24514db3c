package com.zenletor.db;

import io.realm.RealmObject;

/**
 * The streams and cover images of a content; any of them may be unset.
 */
public class Assets extends RealmObject {
    private AudioVideoAsset dash;
    private AudioVideoAsset dataSaver;
    private AudioVideoAsset regular;
    private AudioVideoAsset hls;
    private ImageAsset coverImageLandscape;
    private ImageAsset coverImagePortrait;

    public Assets() {
    }

    public AudioVideoAsset getDash() {
        return dash;
    }

    public void setDash(final AudioVideoAsset dash) {
        this.dash = dash;
    }

    public AudioVideoAsset getDataSaver() {
        return dataSaver;
    }

    public void setDataSaver(final AudioVideoAsset dataSaver) {
        this.dataSaver = dataSaver;
    }

    public AudioVideoAsset getRegular() {
        return regular;
    }

    public void setRegular(final AudioVideoAsset regular) {
        this.regular = regular;
    }

    public AudioVideoAsset getHls() {
        return hls;
    }

    public void setHls(final AudioVideoAsset hls) {
        this.hls = hls;
    }

    public ImageAsset getCoverImageLandscape() {
        return coverImageLandscape;
    }

    public void setCoverImageLandscape(final ImageAsset coverImageLandscape) {
        this.coverImageLandscape = coverImageLandscape;
    }

    public ImageAsset getCoverImagePortrait() {
        return coverImagePortrait;
    }

    public void setCoverImagePortrait(final ImageAsset coverImagePortrait) {
        this.coverImagePortrait = coverImagePortrait;
    }
}
