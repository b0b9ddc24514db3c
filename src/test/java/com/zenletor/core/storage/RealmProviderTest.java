package com.zenletor.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenletor.db.Content;
import com.zenletor.db.Season;
import com.zenletor.db.Series;
import com.zenletor.db.Timestamp;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmProviderTest {

    private Application app;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences("app", Context.MODE_PRIVATE);
        Realm.init(app);
    }

    private static Content episode(long id, String title, int number, boolean active) {
        Series series = new Series();
        series.setId(7);
        series.setTitle("Show");
        Season season = new Season();
        season.setId(70);
        season.setActive(true);
        season.setSeries(series);
        Content content = new Content();
        content.setId(id);
        content.setContentType(Content.CONTENT_TYPE_SERIES);
        content.setTitle(title);
        content.setActive(active);
        content.setSeason(season);
        content.setSeasonEpisodeNumber(number);
        return content;
    }

    @Test
    public void catalogueStoredThroughOneProviderIsQueriedThroughAnother() {
        RealmProvider provider = new RealmProvider(app, preferences);
        Realm realm = provider.getRealm();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(Arrays.asList(
                episode(12, "Second", 2, true), episode(11, "Pilot", 1, true), episode(13, "Third", 3, true))));
        // a later sync batch upserts the third episode as inactive
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(episode(13, "Third", 3, false)));
        realm.close();

        Realm other = new RealmProvider(app, preferences).getRealm();
        List<Content> episodes = other.copyFromRealm(other.where(Content.class)
                .equalTo("season.series.id", 7L).equalTo("active", true).sort("seasonEpisodeNumber").findAll());
        long seasons = other.where(Season.class).count();
        other.close();

        assertEquals(2, episodes.size());
        assertEquals("Pilot", episodes.get(0).getTitle());
        assertEquals("Show", episodes.get(1).getSeason().getSeries().getTitle());
        assertEquals(1, seasons);
        // the database file exists now, so a content sync may run
        assertTrue(provider.isRealmReady());
        preferences.edit().putBoolean("copying_realm", true).apply();
        assertFalse(provider.isRealmReady());
    }

    @Test
    public void clearingTheDatabaseDropsTheCatalogueAndTheLastSyncTime() {
        RealmProvider provider = new RealmProvider(app, preferences);
        assertEquals(0, provider.getLastTimestamp());
        Timestamp timestamp = new Timestamp();
        timestamp.setTime(1600000000L);
        Realm realm = provider.getRealm();
        realm.executeTransaction(r -> {
            r.copyToRealmOrUpdate(episode(11, "Pilot", 1, true));
            r.copyToRealm(timestamp);
        });
        realm.close();
        assertEquals(1600000000L, provider.getLastTimestamp());

        assertTrue(provider.clearDatabase());

        assertEquals(0, provider.getLastTimestamp());
        realm = provider.getRealm();
        assertEquals(0, realm.where(Content.class).count());
        realm.close();
    }
}
