package com.zenletor.logic.presenters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.contract.DetailContract.DetailView;
import com.zenletor.core.ui.DownloadNotifier;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.dialog.CountrySelectView;
import com.zenletor.core.ui.dialog.MessageDialogView;
import com.zenletor.core.ui.dialog.ScreenView;
import com.zenletor.core.ui.dialog.alert.AlertView;
import com.zenletor.drm.DeviceWhitelistCheck;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.UserRepository;
import com.zenletor.logic.UserRepositoryFactory;
import com.zenletor.logic.account.PhoneAuthManager;
import com.zenletor.logic.connectivity.LocationProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.event.MobileLoginFlowEvent;
import com.zenletor.logic.event.MobileLoginFlowEvent.LoginFlowType;
import com.zenletor.logic.event.MobileLoginFlowEvent.LoginView;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone sign-in as its presenters branch on the server's answers: a known or new number, a
 * refused PIN, and too many devices.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginPresentersTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Scheduler now = Schedulers.trampoline();
    private final List<MobileLoginFlowEvent> published = new ArrayList<>();
    private Disposable bus;
    private AnalyticsTracker analytics;
    private CountryManager countries;
    private UserRepository session;
    private PhoneAuthManager accounts;

    @Before
    public void setUp() {
        analytics = new AnalyticsTracker(api.application);
        countries = new CountryManager(api.application,
                new LocationProvider(api.application, api.mainApi, now, now, api.preferences), api.gson);
        UserSubscriptionCache subscriptions = new UserSubscriptionCache(api.mainApi, now, now, api.application, api.preferences);
        PushNotificationManager push = new PushNotificationManager() {
            @Override public void showDownloadNotification(long contentId) { }
            @Override public void setListener(DownloadNotifier listener) { }
            @Override public void registerForPushNotifications() { }
            @Override public void unregisterForPushNotifications() { }
            @Override public void cancelAll() { }
            @Override public void setUserId(long userId) { }
        };
        session = UserRepositoryFactory.create(() -> api.application, () -> api.preferences, () -> api.tokenStore,
                () -> subscriptions, () -> push, () -> countries, () -> new ShortcutHelper(api.application),
                () -> api.profileApi, () -> now, () -> now, () -> analytics).get();
        accounts = new PhoneAuthManager(session, api.authApi, api.mainApi, api.profileApi, now, now, push,
                new DeviceWhitelistCheck(api.application, Build.MANUFACTURER, Build.MODEL), analytics, countries);
        bus = EventBus.instance.observe().subscribe(event -> {
            if (event instanceof MobileLoginFlowEvent) {
                published.add((MobileLoginFlowEvent) event);
            }
        });
    }

    @After
    public void tearDown() {
        bus.dispose();
    }

    private MobileLoginFlowEvent lastPublished() {
        return published.get(published.size() - 1);
    }

    /** The phone screen with the country the picker returned. */
    private MobileLoginPresenter phoneScreen(ViewRecorder view) {
        ViewRecorder picker = new ViewRecorder();
        CountryListPresenter countryList = new CountryListPresenter(countries);
        countryList.attachView(ViewRecorder.record(CountrySelectView.class, picker), null);
        countryList.onCountrySelected(countries.findCountry("NG"));
        Intent result = new Intent().putExtras((Bundle) picker.last("finishWithResult")[0]);

        MobileLoginPresenter presenter = new MobileLoginPresenter(accounts, now, now, analytics,
                new LocationProvider(api.application, api.mainApi, now, now, api.preferences), countries);
        presenter.attachView(ViewRecorder.record(MessageDialogView.class, view), null, null);
        presenter.onDialogActivityResult(16, 0, result);
        return presenter;
    }

    @Test
    public void phoneNumberLeadsToPinEntryForAKnownOrANewAccount() {
        ViewRecorder view = new ViewRecorder();
        MobileLoginPresenter presenter = phoneScreen(view);
        assertEquals("+234", view.last("showTitledMessage")[0]);

        presenter.onMessageConfirmed("+234", "8031234567");
        assertEquals(LoginView.PIN_ENTRY_VIEW, lastPublished().getView());
        assertEquals(LoginFlowType.EXISTING_PIN, lastPublished().getLoginFlowType());

        presenter.onMessageConfirmed("+234", "8097654321");
        assertEquals(LoginFlowType.NEW_PIN, lastPublished().getLoginFlowType());

        // a number too short to be one sends nothing
        int before = published.size();
        presenter.onMessageConfirmed("+234", "803");
        assertEquals(before, published.size());
        assertTrue(view.last("showDefaultDialog") != null);
    }

    @Test
    public void refusedPinOffersTheForgottenPinAndANewNumberGoesOnToPinCreation() {
        accounts.sendCode(countries.findCountry("NG"), phone("8031234567")).blockingFirst();
        ViewRecorder view = new ViewRecorder();
        PinEntryPresenter existing = new PinEntryPresenter(now, now, analytics, api.application, accounts);
        existing.attachView(ViewRecorder.record(AlertView.class, view), flow(LoginFlowType.EXISTING_PIN), null);
        assertTrue(view.last("showAlertRetry") != null);

        existing.onAlertInput("0000".toCharArray());
        existing.onAlertConfirmed();
        assertEquals(true, view.last("setAlertCancelable")[0]);
        assertFalse(session.isLoggedIn());

        accounts.sendCode(countries.findCountry("NG"), phone("8097654321")).blockingFirst();
        TestScheduler io = new TestScheduler();
        ViewRecorder newView = new ViewRecorder();
        PinEntryPresenter texted = new PinEntryPresenter(io, now, analytics, api.application, accounts);
        texted.attachView(ViewRecorder.record(AlertView.class, newView), flow(LoginFlowType.NEW_PIN), null);
        assertTrue(newView.last("hideAlertRetry") != null);
        assertEquals("+234 8097654321", texted.currentAlertText());

        texted.onAlertInput(api.server.lastSms("2348097654321").toCharArray());
        texted.onAlertConfirmed();
        io.triggerActions();
        assertEquals(LoginView.PIN_CREATION_VIEW, lastPublished().getView());
        assertEquals("1:00", newView.last("showAlertTitle")[0]);
        texted.onStop();
    }

    @Test
    public void pinConfirmedAgainAfterTheScreenStoppedMidRequestSignsIn() {
        accounts.sendCode(countries.findCountry("NG"), phone("8031234567")).blockingFirst();
        TestScheduler io = new TestScheduler();
        ViewRecorder view = new ViewRecorder();
        PinEntryPresenter pinEntry = new PinEntryPresenter(io, now, analytics, api.application, accounts);
        pinEntry.attachView(ViewRecorder.record(AlertView.class, view), flow(LoginFlowType.EXISTING_PIN), null);
        pinEntry.onAlertInput("4821".toCharArray());
        pinEntry.onAlertConfirmed();
        pinEntry.onStop();
        assertTrue(view.last("dismissLoading") != null);

        pinEntry.attachView(ViewRecorder.record(AlertView.class, view), flow(LoginFlowType.EXISTING_PIN), null);
        pinEntry.onAlertConfirmed();
        io.triggerActions();
        assertTrue(session.isLoggedIn());
        pinEntry.onStop();
    }

    @Test
    public void tooManyDevicesGoesThroughDeviceLogoutAndSignsInWithTheSamePin() {
        ViewRecorder screen = new ViewRecorder();
        MobileLoginFlowPresenter flow = new MobileLoginFlowPresenter(now, now,
                new UserSubscriptionCache(api.mainApi, now, now, api.application, api.preferences));
        flow.onActivityCreated(null, null);
        flow.attachView(ViewRecorder.record(ScreenView.class, screen), null);

        accounts.sendCode(countries.findCountry("NG"), phone("8059876543")).blockingFirst();
        PinEntryPresenter pinEntry = new PinEntryPresenter(now, now, analytics, api.application, accounts);
        pinEntry.attachView(ViewRecorder.record(AlertView.class, new ViewRecorder()), flow(LoginFlowType.EXISTING_PIN), null);
        pinEntry.onAlertInput("2468".toCharArray());
        pinEntry.onAlertConfirmed();
        assertFalse(session.isLoggedIn());

        // the flow shows the device logout step with the devices the server named
        ViewRecorder logoutView = new ViewRecorder();
        DeviceLogoutPresenter deviceLogout = new DeviceLogoutPresenter(analytics, api.application);
        deviceLogout.attachView(ViewRecorder.record(DetailView.class, logoutView), (Bundle) screen.last("showSummary")[0], null);
        assertArrayEquals(new Object[]{"Galaxy S9", "Moto G7"}, logoutView.last("showInfo"));

        // confirming comes back to the PIN entry, which signs in again with the same PIN
        deviceLogout.loadDetail();
        Bundle pinArguments = (Bundle) screen.last("showDetail")[0];
        new PinEntryPresenter(now, now, analytics, api.application, accounts)
                .attachView(ViewRecorder.record(AlertView.class, new ViewRecorder()), pinArguments, null);
        assertTrue(session.isLoggedIn());
        assertEquals(103L, session.getToken().id);
        assertEquals(LoginView.HOME_VIEW, lastPublished().getView());
        flow.onActivityDestroyed(null);
    }

    private static com.zenletor.core.model.PhoneInfo phone(String number) {
        com.zenletor.core.model.PhoneInfo info = new com.zenletor.core.model.PhoneInfo();
        info.countryCode = "+234";
        info.phoneNumber = number;
        return info;
    }

    private static Bundle flow(LoginFlowType type) {
        return MobileLoginFlowEvent.converter.toBundle(new MobileLoginFlowEvent(type, LoginView.PIN_ENTRY_VIEW, null, null, 12, null));
    }
}
