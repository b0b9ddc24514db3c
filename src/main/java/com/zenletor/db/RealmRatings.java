package com.zenletor.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A rating the user gave, by asset id.
 */
public class RealmRatings extends RealmObject {
    @PrimaryKey
    private long assetId;
    private int rating;

    public RealmRatings() {
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(final long assetId) {
        this.assetId = assetId;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(final int rating) {
        this.rating = rating;
    }
}
