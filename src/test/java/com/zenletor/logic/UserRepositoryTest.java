package com.zenletor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanviza.LanviZa;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.DownloadNotifier;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.entity.Token;
import com.zenletor.logic.connectivity.LocationProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApiStandIn;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    /** Push is not in the build yet: this records what the session asks of it. */
    private static final class PushRecorder implements PushNotificationManager {
        final List<String> calls = new ArrayList<>();

        @Override public void showDownloadNotification(long contentId) { }
        @Override public void setListener(DownloadNotifier listener) { }
        @Override public void registerForPushNotifications() { calls.add("registerForPushNotifications"); }
        @Override public void unregisterForPushNotifications() { calls.add("unregisterForPushNotifications"); }
        @Override public void cancelAll() { calls.add("cancelAll"); }
        @Override public void setUserId(long userId) { }
    }

    private final Scheduler now = Schedulers.trampoline();
    private final PushRecorder push = new PushRecorder();

    private UserRepository session() {
        AnalyticsTracker analytics = new AnalyticsTracker(api.application);
        CountryManager countries = new CountryManager(api.application,
                new LocationProvider(api.application, api.mainApi, now, now, api.preferences), api.gson);
        UserSubscriptionCache subscriptions = new UserSubscriptionCache(api.mainApi, now, now, api.application, api.preferences);
        return UserRepositoryFactory.create(() -> api.application, () -> api.preferences, () -> api.tokenStore,
                () -> subscriptions, () -> push, () -> countries, () -> new ShortcutHelper(api.application),
                () -> api.profileApi, () -> now, () -> now, () -> analytics).get();
    }

    @Test
    public void settingsComeFromTheServerAndLogoutClearsTheSession() {
        Token token = api.signIn("ada@example.com", "lagos-2019");
        UserRepository session = session();
        session.setToken(token);
        assertEquals("101", LanviZa.getUserId());
        assertTrue(session.getUser().isWifiOnlyDownload());
        assertTrue(session.getUser().isNotificationOn);
        assertEquals(1, session.getUser().streamingEnable);
        assertTrue(api.preferences.contains("USER_SUBSCRIPTION_INFO"));

        session.getUser().phoneInfo.countryCode = "234";
        session.getUser().phoneInfo.phoneNumber = "8031234567";
        session.clear();

        assertFalse(session.isLoggedIn());
        assertEquals("2348031234567", session.getPreviousLoggedInNumber());
        assertEquals(List.of("cancelAll", "unregisterForPushNotifications"), push.calls);
        assertFalse(api.preferences.contains("USER_SUBSCRIPTION_INFO"));
    }
}
