package com.zenletor.db;

import io.realm.annotations.RealmModule;

/**
 * The classes of the main Realm (RealmProvider's default configuration).
 */
@RealmModule(classes = {ProfileImage.class, Assets.class, ContentList.class, Timestamp.class, Series.class,
        RealmRatings.class, HotSpot.class, Cast.class, Genre.class, DrmDownload.class, P2PCast.class,
        AudioVideoAsset.class, ImageAsset.class, Dealer.class, Entity.class, StoreInfo.class, Industry.class,
        Season.class, Content.class})
public class IrokoModule {
}
