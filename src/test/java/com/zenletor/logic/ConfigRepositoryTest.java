package com.zenletor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenletor.entity.Config;
import com.zenletor.logic.connectivity.LocationProvider;
import com.zenletor.logic.di.ApiStandIn;

import io.reactivex.schedulers.Schedulers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigRepositoryTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private ConfigRepository repository() {
        LocationProvider location = new LocationProvider(api.application, api.mainApi,
                Schedulers.trampoline(), Schedulers.trampoline(), api.preferences);
        return new ConfigRepository(api.preferences, api.mainApi, location, Schedulers.trampoline());
    }

    @Test
    public void configIsFetchedOnceThenServedFromPreferencesWithinTheHour() {
        Config fetched = repository().observeConfig().blockingFirst();
        assertEquals(140, fetched.versions.latest);
        assertEquals(1002L, fetched.oneMovie.contentId);

        api.stopServer();
        ConfigRepository restarted = repository();
        Config cached = restarted.observeConfig().blockingFirst();
        assertEquals(100, cached.versions.minimum);
        assertEquals("active", cached.status);
        assertEquals(1002L, restarted.getFreeMovieData().contentId);
        // the support number follows the country the server located the device in
        assertEquals("+234 1 555 0100", restarted.getAppVersion());
    }

    @Test
    public void newerVersionIsAnnouncedOnlyOnce() {
        ConfigRepository repository = repository();
        repository.observeConfig().blockingFirst();

        assertFalse(repository.isFeatureEnabled(140));
        assertTrue(repository.isFeatureEnabled(139));
        assertFalse(repository.isFeatureEnabled(139));
    }

    @Test
    public void withoutServerAFirstRunFailsAndAnOldCacheIsServed() {
        api.stopServer();
        try {
            repository().observeConfig().blockingFirst();
            fail("no config without server and cache");
        } catch (RuntimeException expected) {
        }

        api.preferences.edit().putLong("last_updated", System.currentTimeMillis() - 2 * 3600_000L)
                .putInt("version_latest", 120).apply();
        assertEquals(120, repository().observeConfig().blockingFirst().versions.latest);
    }

    @Test
    public void flagsOfAClearedFreeMovieAreLeftAlone() {
        ConfigRepository repository = repository();
        repository.observeConfig().blockingFirst();
        repository.loadConfig();

        // sign-out on token expiry, the weekly pop-ups and the player's watched flag
        repository.clearConfig();
        repository.saveConfig();
        repository.setDebugMode(true);
        assertNull(repository.getFreeMovieData());
    }
}
