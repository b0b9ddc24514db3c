package com.zenletor.logic.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.billing.ActivityResultView;
import com.zenletor.core.ui.dialog.sheet.SheetMarkerView;
import com.zenletor.core.ui.storage.StorageDetailView;
import com.zenletor.logic.R;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.errors.NetworkErrors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How presenters turn the server's refusals and the lack of a connection into what the screen
 * shows (ErrorDialogPresenter).
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogPresenterTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Scheduler now = Schedulers.trampoline();

    @Test
    public void passwordResetShowsTheServersRefusalOrItsSuccess() {
        ViewRecorder view = new ViewRecorder();
        ResetPasswordPresenter presenter = new ResetPasswordPresenter(api.mainApi, now, now);
        presenter.attachView(ViewRecorder.record(SheetMarkerView.class, view), null);

        presenter.onSheetTag("nobody@example.com");
        DialogData refusal = (DialogData) view.last("showDialog")[0];
        assertEquals(DialogData.Type.ERROR, refusal.getType());
        assertEquals(R.string.error, refusal.getTitleResId());
        assertEquals("No account with this email or username", refusal.getMessage());

        presenter.onSheetTag("ada");
        DialogData sent = (DialogData) view.last("showDialog")[0];
        assertEquals(DialogData.Type.ALERT, sent.getType());
        assertEquals(R.string.reset_password_success, sent.getMessageResId());
    }

    @Test
    public void refusedSessionSendsTheLauncherToTheExpiredSession() {
        ViewRecorder view = new ViewRecorder();
        VoucherPresenter presenter = new VoucherPresenter(api.mainApi, now, now, new AnalyticsTracker(api.application),
                new UserSubscriptionCache(api.mainApi, now, now, api.application, api.preferences));
        presenter.attachView(ViewRecorder.record(ActivityResultView.class, view), null);

        // no one is signed in: the server answers 401
        presenter.onError("ABCD-1234");
        Bundle restart = (Bundle) view.last("restoreState")[0];
        assertTrue(restart.getBoolean("EXTRA_IS_FROM_TOKEN_EXPIRY"));
        assertEquals(DialogData.Type.ERROR, ((DialogData) view.last("showDialog")[0]).getType());

        // signed in, the code itself is refused, in the server's words
        view.calls.clear();
        api.signIn("ada@example.com", "lagos-2019");
        presenter.onError("ABCD-1234");
        assertEquals(null, view.last("restoreState"));
        assertEquals("This voucher code is not valid", ((DialogData) view.last("showDialog")[0]).getMessage());
    }

    @Test
    public void noConnectionShowsTheNoNetworkDialogAndAnUnknownErrorNothing() {
        ViewRecorder view = new ViewRecorder();
        LegalPresenter presenter = new LegalPresenter(new AnalyticsTracker(api.application));
        presenter.attachView(ViewRecorder.record(StorageDetailView.class, view), null);

        Throwable offline = null;
        try {
            NetworkErrors.instance.throwNoInternetConnection();
        } catch (Throwable e) {
            offline = e;
        }
        assertNotNull(offline);
        assertTrue(presenter.handleError(offline));
        DialogData dialog = (DialogData) view.last("showDialog")[0];
        assertEquals(R.string.error_no_network_title, dialog.getTitleResId());
        assertEquals(R.string.error_no_network, dialog.getMessageResId());

        view.calls.clear();
        assertFalse(presenter.handleError(new IllegalStateException("not a network error")));
        assertEquals(null, view.last("showDialog"));
    }
}
