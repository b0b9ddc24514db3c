package com.zenletor.logic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.model.PhoneInfo;
import com.zenletor.core.ui.DownloadNotifier;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.drm.DeviceWhitelistCheck;
import com.zenletor.entity.Country;
import com.zenletor.entity.ErrorResponse;
import com.zenletor.entity.SuccessResponse;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.UserRepository;
import com.zenletor.logic.UserRepositoryFactory;
import com.zenletor.logic.connectivity.LocationProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApiStandIn;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneAuthManagerTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    /** Push is not in the build yet: this records what the sign-in asks of it. */
    private static final class PushRecorder implements PushNotificationManager {
        final List<String> calls = new ArrayList<>();

        @Override public void showDownloadNotification(long contentId) { calls.add("showDownloadNotification " + contentId); }
        @Override public void setListener(DownloadNotifier listener) { }
        @Override public void registerForPushNotifications() { calls.add("registerForPushNotifications"); }
        @Override public void unregisterForPushNotifications() { calls.add("unregisterForPushNotifications"); }
        @Override public void cancelAll() { calls.add("cancelAll"); }
        @Override public void setUserId(long userId) { calls.add("setUserId " + userId); }
    }

    private final Scheduler now = Schedulers.trampoline();
    private final PushRecorder push = new PushRecorder();
    private CountryManager countries;
    private UserRepository session;

    @Before
    public void setUp() {
        AnalyticsTracker analytics = new AnalyticsTracker(api.application);
        countries = new CountryManager(api.application,
                new LocationProvider(api.application, api.mainApi, now, now, api.preferences), api.gson);
        UserSubscriptionCache subscriptions = new UserSubscriptionCache(api.mainApi, now, now, api.application, api.preferences);
        session = UserRepositoryFactory.create(() -> api.application, () -> api.preferences, () -> api.tokenStore,
                () -> subscriptions, () -> push, () -> countries, () -> new ShortcutHelper(api.application),
                () -> api.profileApi, () -> now, () -> now, () -> analytics).get();
    }

    private PhoneAuthManager manager() {
        return new PhoneAuthManager(session, api.authApi, api.mainApi, api.profileApi, now, now, push,
                new DeviceWhitelistCheck(api.application, Build.MANUFACTURER, Build.MODEL),
                new AnalyticsTracker(api.application), countries);
    }

    private static PhoneInfo phone(String number) {
        PhoneInfo info = new PhoneInfo();
        info.countryCode = "+234";
        info.phoneNumber = number;
        return info;
    }

    @Test
    public void newNumberSignsInWithTheTextedPinAndSetsItsOwn() {
        Country nigeria = countries.findCountry("NG");
        PhoneAuthManager manager = manager();

        SuccessResponse sent = manager.sendCode(nigeria, phone("0809 111 2233")).blockingFirst();
        assertEquals("new", sent.type);
        String pin = api.server.lastSms("2348091112233");
        assertTrue(manager.setPassword(pin.toCharArray(), false).blockingFirst().success);
        assertTrue(manager.logout().blockingFirst().success);

        assertTrue(session.isLoggedIn());
        long userId = session.getToken().id;
        assertTrue(userId > 103);
        assertEquals("2348091112233", session.getUser().phoneInfo.getPhoneNumber());
        assertEquals(List.of("registerForPushNotifications", "setUserId " + userId), push.calls);

        assertTrue(manager.resetPassword("7310".toCharArray()).blockingFirst().success);
        assertEquals("existing", manager().sendCode(nigeria, phone("8091112233")).blockingFirst().type);
    }

    @Test
    public void knownNumberNeedsItsPin() throws Exception {
        PhoneAuthManager manager = manager();
        assertEquals("existing", manager.sendCode(countries.findCountry("NG"), phone("8031234567")).blockingFirst().type);

        try {
            manager.setPassword("0000".toCharArray(), false).blockingFirst();
            fail("a wrong PIN signs nobody in");
        } catch (RuntimeException wrapped) {
            HttpException e = (HttpException) wrapped.getCause();
            assertEquals(401, e.code());
            ErrorResponse error = api.gson.fromJson(e.response().errorBody().string(), ErrorResponse.class);
            assertEquals("AUTH::INVALID_CREDENTIALS", error.error.code);
        }
        assertFalse(session.isLoggedIn());

        manager.setPassword("4821".toCharArray(), false).blockingFirst();
        manager.logout().blockingFirst();
        assertEquals(101L, session.getToken().id);
        assertEquals("Ada Obi", session.getUser().name);
    }

    @Test
    public void pinsAndNumbersFollowTheRules() {
        PhoneAuthManager manager = manager();
        assertTrue(manager.isValidPassword("1234".toCharArray()));
        assertFalse(manager.isValidPassword("123".toCharArray()));
        assertTrue(manager.passwordsMatch("1234".toCharArray(), "1234".toCharArray()));
        assertFalse(manager.passwordsMatch("123".toCharArray(), "123".toCharArray()));
        assertTrue(manager.matches("+234", "8031234567"));
        assertFalse(manager.matches("+234", "80312"));
        assertEquals("+233", manager.getCountryAndPhoneInfo("233241234567").blockingFirst().getFirst().code);
        assertEquals(null, manager.getCountryAndPhoneInfo("").blockingFirst().getFirst().code);
    }
}
