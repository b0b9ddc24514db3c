/*
 * Stores an integer rating per asset in the default Realm through static methods, each opening and
 * closing its own Realm instance. saveRatings upserts a whole map in one transaction, and
 * saveRating upserts a single asset. getRating reads one value back and returns 0 when no row
 * exists.
 */
package com.zenletor.logic.ratings;

import com.zenletor.core.storage.RealmProvider;
import com.zenletor.db.ContentMapper;
import com.zenletor.db.RealmRatings;
import com.zenletor.entity.RatedMovies;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RatingsRepository {

    static private HashMap<Long, Integer> ratingCache = new HashMap<>();

    static public void saveRatings(HashMap<String, Integer> ratings) {
        // A null map writes nothing, while an empty map commits an empty transaction.
        if (ratings != null) {
            Set<Map.Entry<String, Integer>> entries = ratings.entrySet();
            Iterator<Map.Entry<String, Integer>> iterator = entries.iterator();
            RealmList<RealmRatings> realmRatings = new RealmList<>();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                RealmRatings r = ContentMapper.toRatings(entry);
                realmRatings.add(r);
            }
            Realm realm = Realm.getInstance(RealmProvider.getDefaultRealmConfig());
            realm.beginTransaction();
            // copyToRealmOrUpdate replaces rows that share a primary key, so saving an asset again
            // overwrites its rating instead of adding a row.
            realm.copyToRealmOrUpdate(realmRatings);
            realm.commitTransaction();
            realm.close();
        }
    }

    static public void saveRatedMovies(RatedMovies ratedMovies) {
        // ratedMovies itself must be non-null; a null rated_movies map is ignored by saveRatings.
        saveRatings(ratedMovies.rated_movies);
    }


    static public void saveRating(long assetId, int rating) {
        Realm realm = Realm.getInstance(RealmProvider.getDefaultRealmConfig());
        RealmRatings realmRatings = new RealmRatings();
        realmRatings.setAssetId(assetId);
        realmRatings.setRating(rating);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(realmRatings);
        realm.commitTransaction();
        realm.close();
    }

    public static int getRating(long assetId) {
        Realm realm = Realm.getInstance(RealmProvider.getDefaultRealmConfig());
        RealmRatings realmRatings = realm.where(RealmRatings.class)
                .equalTo("assetId", assetId)
                .findFirst();
        // The rating is copied out before close(), since the Realm object cannot be read
        // afterwards. Example: with no row for asset 42, the method returns 0.
        int rating = realmRatings != null ? realmRatings.getRating() : 0;
        realm.close();
        return rating;
    }

}
