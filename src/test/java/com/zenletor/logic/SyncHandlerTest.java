package com.zenletor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.db.Cast;
import com.zenletor.db.Content;
import com.zenletor.db.ContentList;
import com.zenletor.db.Entity;
import com.zenletor.entity.Token;
import com.zenletor.logic.connectivity.LocationProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.event.ContentSyncEvent;
import com.zenletor.logic.event.EventBus;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncHandlerTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();


    private final Scheduler now = Schedulers.trampoline();
    private RealmProvider database;
    private UserRepository session;
    private SyncHandler sync;

    @Before
    public void setUp() {
        Realm.init(api.application);
        database = new RealmProvider(api.application, api.preferences);
        database.clearDatabase();
        AnalyticsTracker analytics = new AnalyticsTracker(api.application);
        LocationProvider location = new LocationProvider(api.application, api.mainApi, now, now, api.preferences);
        CountryManager countries = new CountryManager(api.application, location, api.gson);
        UserSubscriptionCache subscriptions = new UserSubscriptionCache(api.mainApi, now, now, api.application, api.preferences);
        session = UserRepositoryFactory.create(() -> api.application, () -> api.preferences, () -> api.tokenStore,
                () -> subscriptions, ApiStandIn.NoPush::new, () -> countries, () -> new ShortcutHelper(api.application),
                () -> api.profileApi, () -> now, () -> now, () -> analytics).get();
        ConfigRepository config = new ConfigRepository(api.preferences, api.mainApi, location, now);
        sync = new SyncHandler(api.deltaApi, api.authApi, database, session, analytics, config);
    }

    private List<ContentSyncEvent.SyncPhase> runSync() {
        List<ContentSyncEvent.SyncPhase> phases = new ArrayList<>();
        Disposable observer = EventBus.instance.observe().subscribe(event -> {
            if (event instanceof ContentSyncEvent) {
                phases.add(((ContentSyncEvent) event).getPhase());
            }
        });
        sync.setEnabled(false);
        observer.dispose();
        return phases;
    }

    private static List<Long> ids(Iterable<Entity> entities) {
        List<Long> ids = new ArrayList<>();
        for (Entity entity : entities) {
            ids.add(entity.getEntityId());
        }
        return ids;
    }

    @Test
    public void catalogueIsSyncedIntoRealmAndThenOnlyChangesAreAsked() {
        assertTrue(runSync().contains(ContentSyncEvent.SyncPhase.SYNC_COMPLETE));

        Realm realm = database.getRealm();
        assertEquals(5, realm.where(Content.class).count());
        assertNull(realm.where(Content.class).equalTo("id", 1003L).findFirst());
        Content film = realm.where(Content.class).equalTo("id", 1001L).findFirst();
        List<Long> cast = new ArrayList<>();
        for (Cast member : film.getCast()) {
            cast.add(member.getId());
        }
        assertEquals(List.of(501L, 502L), cast);
        Content episode = realm.where(Content.class).equalTo("id", 1201L).findFirst();
        assertEquals("Lagos Nights", episode.getSeason().getSeries().getTitle());

        assertEquals(List.of(1001L, 1002L), ids(realm.where(ContentList.class).equalTo("id", 601L).findFirst().getEntities()));
        assertEquals(List.of(301L), ids(realm.where(ContentList.class).equalTo("id", 602L).findFirst().getEntities()));
        assertNull(realm.where(ContentList.class).equalTo("id", 603L).findFirst());
        realm.close();
        // 2024-03-05 18:45:00 UTC, the newest content
        assertEquals(1709664300L, database.getLastTimestamp());

        assertTrue(runSync().contains(ContentSyncEvent.SyncPhase.SYNC_COMPLETE));
        Realm again = database.getRealm();
        assertEquals(5, again.where(Content.class).count());
        again.close();
    }

    @Test
    public void tokenOlderThanThirtyDaysIsRefreshedBeforeSyncing() {
        Token old = api.signIn("ada@example.com", "lagos-2019");
        api.preferences.edit().putLong("LOGIN_TIME", System.currentTimeMillis() - 31 * 86400_000L).apply();

        runSync();

        Token refreshed = session.getToken();
        assertNotEquals(old.token, refreshed.token);
        assertEquals(101L, refreshed.id);
        // the old token is no longer taken
        api.tokenStore.setToken(old);
        assertTrue(api.profileApi.getProfile().materialize().blockingFirst().isOnError());
    }

    @Test
    public void noSyncWhileTheDatabaseIsBeingCopied() {
        api.preferences.edit().putBoolean("copying_realm", true).apply();

        List<ContentSyncEvent.SyncPhase> phases = runSync();

        assertTrue(phases.contains(ContentSyncEvent.SyncPhase.SYNC_CANCELLED));
        Realm realm = database.getRealm();
        assertEquals(0, realm.where(Content.class).count());
        realm.close();
    }
}
