package com.zenletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenletor.AppWithServer;
import com.zenletor.IrokoApplication;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.entity.Token;
import com.zenletor.plus.R;
import com.zenletor.widget.PinEntryView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signing in through the app's own screens against the server stand-in: a phone number and its
 * PIN through the start flow, or an e-mail and password; the token is kept and Home opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppWithServer {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<String> started = new ArrayList<>();

    @Before
    public void workManager() {
        DownloadGraph.workManagerOfThisApplication();
    }

    private static Token token() {
        return IrokoApplication.getSharedInstance().getAppComponent().userState().getToken();
    }

    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The screens the activity has started so far, by class name (the phone-number hint picker has none). */
    private List<String> started(Activity activity) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                started.add(intent.getComponent().getClassName());
            }
        }
        return started;
    }

    /** The screens opened end, so that none stays subscribed to the app's event bus. */
    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Types a Nigerian number on the start screen and the PIN on the PIN step it leads to. */
    private Activity signInByPhone(String number, String pin) throws Exception {
        Activity start = open(StartActivity.class);
        TextView code = start.findViewById(R.id.login_country_code);
        DownloadGraph.await(() -> "234".equals(code.getText().toString().replace("+", "")));
        ((EditText) start.findViewById(R.id.login_phone_number)).setText(number);
        start.findViewById(R.id.next_button).performClick();
        DownloadGraph.await(() -> start.findViewById(R.id.pin_entry_view) != null);
        ((PinEntryView) start.findViewById(R.id.pin_entry_view)).setPin(pin);
        start.findViewById(R.id.confirm_button).performClick();
        return start;
    }

    @Test
    public void aPhoneAndItsPinSignInAndGoHome() throws Exception {
        Activity start = signInByPhone("8031234567", "4821");

        DownloadGraph.await(() -> started(start).contains(HomeActivity.class.getName()));
        assertEquals(101, token().id);
    }

    @Test
    public void aWrongPinIsRefused() throws Exception {
        Activity start = signInByPhone("8031234567", "1111");

        DownloadGraph.await(() -> start.getString(R.string.pin_invalid).equals(shownMessage()));
        assertEquals(Collections.emptyList(), started(start));
        assertNull(token());
    }

    @Test
    public void onTooManyDevicesTheOthersAreLoggedOutAndTheSignInGoesOn() throws Exception {
        Activity start = signInByPhone("8059876543", "2468");

        DownloadGraph.await(() -> start.findViewById(R.id.logout_button) != null);
        assertEquals("Galaxy S9", ((TextView) start.findViewById(R.id.device_one_text_view)).getText().toString());
        start.findViewById(R.id.logout_button).performClick();
        DownloadGraph.await(() -> started(start).contains(HomeActivity.class.getName()));
        assertEquals(103, token().id);
    }

    private Activity signInByEmail(String password) throws Exception {
        Activity login = open(EmailLoginActivity.class);
        ((EditText) login.findViewById(R.id.email_edit_text)).setText("ada@example.com");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void anEmailAndItsPasswordSignInAndGoHome() throws Exception {
        Activity login = signInByEmail("lagos-2019");

        DownloadGraph.await(() -> started(login).contains(HomeActivity.class.getName()));
        assertEquals(101, token().id);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        Activity login = signInByEmail("lagos-2018");

        DownloadGraph.await(() -> login.getString(R.string.error_invalid_email_password).equals(shownMessage()));
        assertEquals(Collections.emptyList(), started(login));
        assertNull(token());
    }
}
