package com.zenletor.logic.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApiStandIn;

import io.reactivex.schedulers.Schedulers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSubscriptionStateTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private UserSubscriptionState state() {
        return new UserSubscriptionState(new UserSubscriptionCache(api.mainApi, Schedulers.trampoline(),
                Schedulers.trampoline(), api.application, api.preferences));
    }

    @Test
    public void stateReportsTheUsersSubscriptionForAnalytics() {
        UserSubscriptionState signedOut = state();
        assertFalse(signedOut.isSubscriber());
        assertEquals("1970-01-01T00:00:00.000Z", signedOut.getExpiry());

        api.signIn("ada@example.com", "lagos-2019");
        UserSubscriptionState state = state();
        assertEquals(101L, state.getId());
        assertEquals(11L, state.getPlanId());
        assertTrue(state.isSubscriber());
        assertEquals("active", state.getStatus());
        assertEquals("2099-01-01T00:00:00.000Z", state.getExpiry());
    }
}
