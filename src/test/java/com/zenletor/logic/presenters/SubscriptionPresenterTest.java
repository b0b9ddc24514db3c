package com.zenletor.logic.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.billing.SignupView;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApiStandIn;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The subscription screen shows the plan, whether it is being cancelled, or nothing, as the
 * server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPresenterTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Scheduler now = Schedulers.trampoline();

    private SubscriptionPresenter presenter(ViewRecorder view) {
        SubscriptionPresenter presenter = new SubscriptionPresenter(
                new UserSubscriptionCache(api.mainApi, now, now, api.application, api.preferences),
                api.mainApi, now, now, new AnalyticsTracker(api.application));
        presenter.attachView(ViewRecorder.record(SignupView.class, view), null);
        return presenter;
    }

    @Test
    public void activePlanShowsItsTermsUntilItIsCancelled() {
        api.signIn("ada@example.com", "lagos-2019");
        ViewRecorder view = new ViewRecorder();
        SubscriptionPresenter presenter = presenter(view);
        Object[] consent = view.last("showConsent");
        assertEquals(1, consent[0]);
        assertEquals("week", consent[1]);
        assertEquals(true, consent[2]);
        assertEquals(false, consent[3]);

        presenter.onSubmit();
        assertTrue(view.last("hideProgress") != null);
        ViewRecorder again = new ViewRecorder();
        presenter(again);
        assertEquals(true, again.last("showConsent")[3]);
    }

    @Test
    public void expiredPlanShowsNoTerms() {
        api.signIn("kofi@example.com", "accra-2019");
        ViewRecorder view = new ViewRecorder();
        presenter(view);
        assertEquals(null, view.last("showConsent"));
        assertEquals(null, view.last("showDetails"));
        assertTrue(view.last("hideProgress") != null);
    }
}
