package com.zenletor.logic.ratings;

import static org.junit.Assert.assertEquals;

import com.zenletor.core.storage.RealmProvider;
import com.zenletor.logic.di.ApiStandIn;

import io.realm.Realm;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingsRepositoryTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void ratingsOfTheServerAndNewOnesAreKeptInRealm() {
        Realm.init(api.application);
        new RealmProvider(api.application, api.preferences).clearDatabase();
        api.signIn("ada@example.com", "lagos-2019");

        RatingsRepository.saveRatedMovies(api.profileApi.getRatings().blockingFirst().data);
        assertEquals(1, RatingsRepository.getRating(1001));
        assertEquals(0, RatingsRepository.getRating(1002));

        RatingsRepository.saveRatedMovies(api.mainApi.rateContent(1002, Map.of("rating", -1)).blockingFirst().data);
        RatingsRepository.saveRating(1001, -1);
        assertEquals(-1, RatingsRepository.getRating(1002));
        assertEquals(-1, RatingsRepository.getRating(1001));
        // the server kept the new rating for the user
        assertEquals(Integer.valueOf(-1), api.profileApi.getRatings().blockingFirst().data.rated_movies.get("1002"));
    }
}
