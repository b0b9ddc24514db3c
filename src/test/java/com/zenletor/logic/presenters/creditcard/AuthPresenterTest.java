package com.zenletor.logic.presenters.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;

import co.paystack.android.PaystackSdk;
import co.paystack.android.model.Card;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.entity.subscriptions.PlanSubscription;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.R;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.UserRepository;
import com.zenletor.logic.UserRepositoryFactory;
import com.zenletor.logic.api.PaystackApi;
import com.zenletor.logic.connectivity.LocationProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.presenters.CheckoutPresenter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The card payment screen's presenter against the server stand-in: the card is checked before it
 * goes on, and a plan is never shown as bought unless the charge and the server both say so.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthPresenterTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Scheduler now = Schedulers.trampoline();
    private final List<String> calls = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();
    private UserRepository session;
    private UserSubscriptionCache subscriptions;
    /** What the Paystack service was asked to verify. */
    private final List<String> verified = new ArrayList<>();

    /** Paystack's transaction service: opens a transaction, and verifies as paid only the charge the test approved. */
    private final PaystackApi paystack = new PaystackApi() {
        @Override
        public Observable<PlanSubscription.Response> initializeTransaction(PlanSubscription.Paystack.Transaction.Initialize.Body data) {
            return Observable.just(api.gson.fromJson("{\"status\":true,\"message\":\"Authorization URL created\",\"data\":"
                    + "{\"access_code\":\"ac-" + data.getReference() + "\",\"reference\":\"" + data.getReference() + "\"}}",
                    PlanSubscription.Response.class));
        }

        @Override
        public Observable<PlanSubscription.Paystack.Transaction.Verify.Response> verifyTransaction(String reference) {
            verified.add(reference);
            return Observable.just(api.gson.fromJson("{\"status\":true,\"message\":\"Verification successful\",\"data\":"
                    + "{\"status\":\"success\",\"reference\":\"" + reference + "\"}}",
                    PlanSubscription.Paystack.Transaction.Verify.Response.class));
        }
    };

    @Before
    public void setUp() {
        api.signIn("kofi@example.com", "accra-2019");
        AnalyticsTracker analytics = new AnalyticsTracker(api.application);
        CountryManager countries = new CountryManager(api.application,
                new LocationProvider(api.application, api.mainApi, now, now, api.preferences), api.gson);
        subscriptions = new UserSubscriptionCache(api.mainApi, now, now, api.application, api.preferences);
        session = UserRepositoryFactory.create(() -> api.application, () -> api.preferences, () -> api.tokenStore,
                () -> subscriptions, ApiStandIn.NoPush::new, () -> countries, () -> new ShortcutHelper(api.application),
                () -> api.profileApi, () -> now, () -> now, () -> analytics).get();
    }

    @After
    public void tearDown() {
        PaystackSdk.setTestChargeReference(null);
    }

    /** The screen for the server's card provider (id 2) and its monthly plan (id 21) in Nigeria. */
    private AuthPresenter presenter() {
        AuthPresenter presenter = new AuthPresenter(session, api.mainApi, api.profileApi, paystack,
                new ProviderRepository(api.mainApi), subscriptions, now, now);
        InvocationHandler recorder = (proxy, method, arguments) -> {
            calls.add(method.getName());
            args.add(arguments);
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        };
        CreditCardPaymentView view = (CreditCardPaymentView) Proxy.newProxyInstance(CreditCardPaymentView.class.getClassLoader(),
                new Class<?>[]{CreditCardPaymentView.class}, recorder);
        Bundle checkout = CheckoutPresenter.createArgs(2, 21, "NG", null);
        presenter.attachView(view, checkout);
        return presenter;
    }

    private Object[] last(String method) {
        int at = calls.lastIndexOf(method);
        return at < 0 ? null : args.get(at);
    }

    @Test
    public void cardIsCheckedBeforeItGoesOnToPayment() {
        AuthPresenter presenter = presenter();
        assertEquals("paystack", last("onProviderFieldsLoaded")[1]);

        presenter.submitCard(new Card("4084084084084082", 12, 2099, "408"), "kofi@example.com", "Kofi Mensah");
        assertEquals(R.string.card_number_invalid, last("showErrorMessage")[0]);
        presenter.submitCard(new Card("4084084084084081", 12, 2019, "408"), "kofi@example.com", "Kofi Mensah");
        assertEquals(R.string.paystack_card_expiration_error, last("showErrorMessage")[0]);
        presenter.submitCard(new Card("4084084084084081", 12, 2099, "4"), "kofi@example.com", "Kofi Mensah");
        assertEquals(R.string.card_security_invalid, last("showErrorMessage")[0]);
        assertNull(last("processCardPayment"));

        Card card = new Card("4084 0840 8408 4081", 12, 2099, "408");
        presenter.submitCard(card, "kofi.pay@example.com", "Kofi Mensah");
        assertSame(card, last("processCardPayment")[0]);
        assertEquals("kofi.pay@example.com", session.getUser().getEmail());
    }

    @Test
    public void planIsBoughtOnlyWhenTheChargeAndTheServerSaySo() {
        AuthPresenter presenter = presenter();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaystackSdk.setPublicKey("pk_test_local");
        Card card = new Card("4084084084084081", 12, 2099, "408");
        PlanSubscription.Paystack.Subscription.User payer =
                new PlanSubscription.Paystack.Subscription.User("kofi@example.com", "Kofi", "Mensah");

        // declined by Paystack: nothing is verified or posted
        presenter.payWithPaystack(activity, card, payer);
        assertEquals("Declined", last("showPaymentError")[0]);
        assertEquals(0, verified.size());

        // charged and verified, but the server took no payment: the plan is not bought
        PaystackSdk.setTestChargeReference("ref-approved");
        presenter.payWithPaystack(activity, card, payer);
        assertEquals("ref-approved", verified.get(0));
        assertEquals("Payment was not completed", last("showPaymentError")[0]);
        assertNull(last("launchPlanActivity"));
        assertNull(last("openPaymentVerification"));
        assertEquals(false, subscriptions.getSubscription(true).blockingFirst().isActive);
    }

    @Test
    public void checkoutWithoutAPaymentPageLeavesThePlanUnbought() {
        AuthPresenter presenter = presenter();
        presenter.checkout(new Card("4084084084084081", 12, 2099, "408", "Kofi Mensah"),
                new PlanSubscription.Paystack.Subscription.User("kofi@example.com", "Kofi", "Mensah"));
        assertEquals("Payment was not completed", last("showPaymentError")[0]);
        assertNull(last("openPaymentVerification"));
        assertNull(last("launchPlanActivity"));
    }
}
