package com.zenletor.logic.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenletor.entity.Token;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.event.UserLogOutEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSubscriptionCacheTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private UserSubscriptionCache cache() {
        return new UserSubscriptionCache(api.mainApi, Schedulers.trampoline(), Schedulers.trampoline(),
                api.application, api.preferences);
    }

    @Test
    public void activeSubscriptionIsFetchedAndKeptForOfflineUse() {
        api.signIn("ada@example.com", "lagos-2019");

        UserSubscription subscription = cache().getSubscription().blockingFirst();
        assertTrue(subscription.isActive);
        assertEquals(UserSubscription.Type.NETWORK, subscription.type);
        assertEquals("Weekly", subscription.planName);

        api.stopServer();
        UserSubscription offline = cache().getSubscription(false).blockingFirst();
        assertTrue(offline.isActive);
        assertEquals(UserSubscription.Type.CACHED, offline.type);
    }

    @Test
    public void noSubscriptionOrAnExpiredOneIsInactiveUntilOneIsGiven() {
        api.signIn("bisi@example.com", "ibadan-2020");
        assertFalse(cache().getSubscription().blockingFirst().isActive);

        api.server.setSubscription(103, 11, new Date(System.currentTimeMillis() + 7 * 86400_000L));
        assertTrue(cache().getSubscription().blockingFirst().isActive);

        api.signIn("kofi@example.com", "accra-2019");
        UserSubscriptionCache cache = cache();
        assertFalse(cache.getSubscription().blockingFirst().isActive);
        // the expired copy is not served from disk once the server is gone
        api.stopServer();
        UserSubscription offline = cache().getSubscription(false).blockingFirst();
        assertFalse(offline.isActive);
        assertEquals(UserSubscription.Type.INDETERMINATE, offline.type);
    }

    @Test
    public void refusedSessionAsksForANewSignIn() {
        Token forged = new Token();
        forged.token = "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiIxMDEifQ.c2lnbmF0dXJl";
        forged.id = 101;
        api.tokenStore.setToken(forged);
        List<EventBus.BaseEvent> events = new ArrayList<>();
        Disposable observer = EventBus.instance.observe().subscribe(events::add);

        UserSubscription subscription = cache().getSubscription().blockingFirst();
        observer.dispose();

        assertFalse(subscription.isActive);
        assertEquals(UserSubscription.Type.INDETERMINATE, subscription.type);
        boolean loggedOut = false;
        for (EventBus.BaseEvent event : events) {
            loggedOut |= event instanceof UserLogOutEvent;
        }
        assertTrue(loggedOut);
    }
}
