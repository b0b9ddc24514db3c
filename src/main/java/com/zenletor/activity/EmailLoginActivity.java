package com.zenletor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import kotlin.Pair;

import com.zenletor.core.ui.dialog.IntentResultPresenter;
import com.zenletor.core.ui.dialog.IntentResultView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.fragment.DevicesLogoutFragment;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;

/**
 * Sign-in with an e-mail or user name and a password. When the account is signed in on too many
 * devices, the device list takes the place of the form until the user logs the others out (the
 * sign-in is then sent again, forced) or goes back.
 */
public class EmailLoginActivity extends BaseActivity<IntentResultView, IntentResultPresenter> implements IntentResultView {

    HelpCallUtils helpCallUtils;

    private LinearLayout mainView;
    private FrameLayout devicesView;
    private EditText emailEditText;
    private EditText passwordEditText;
    private DevicesLogoutFragment deviceFragment = null;

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_email_login);
        injector.inject(this);

        mainView = findViewById(R.id.main_view);
        devicesView = findViewById(R.id.devices_view);
        emailEditText = findViewById(R.id.email_edit_text);
        passwordEditText = findViewById(R.id.password_edit_text);
        findViewById(R.id.login_button).setOnClickListener(v -> submit(false));
        findViewById(R.id.forgot_password_text_view).setOnClickListener(
                v -> startActivity(new Intent(this, ResetPasswordActivity.class)));

        helpCallUtils.setActivity(this);
        helpView.setHelpCallUtils(helpCallUtils);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helpCallUtils.clearActivity();
    }

    @Override
    public void onBackPressed() {
        if (helpView.isOpened()) {
            helpView.startHelpMenuCloseAnimation();
        } else if (deviceFragment != null) {
            hideDevices();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A forced sign-in logs the account out of its other devices.
     */
    private void submit(boolean force) {
        hideSoftKeyboard(passwordEditText);
        getHandlerOrThrow().onResult(emailEditText.getText().toString(), passwordEditText.getText().toString(), force);
    }

    @Override
    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Goes on to the screen the caller handed in; without one, to Home as a new task.
     */
    @Override
    public void deliverIntent(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        } else {
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(new Intent(this, HomeActivity.class))
                    .startActivities();
        }
        finish();
    }

    /**
     * The pair's second value is the device list, stored in the fragment's arguments under the
     * first.
     */
    @Override
    public void setResultCallback(Pair<String, Bundle> callback) {
        deviceFragment = new DevicesLogoutFragment();
        deviceFragment.setChatListener(() -> helpView.onLiveChatClicked(helpView));
        deviceFragment.setLogoutListener(loading -> {
            hideDevices();
            submit(true);
        });
        Bundle bundle = new Bundle();
        bundle.putBundle(callback.getFirst(), callback.getSecond());
        deviceFragment.setArguments(bundle);
        mainView.setVisibility(View.GONE);
        devicesView.setVisibility(View.VISIBLE);
        devicesView.setBackground(ContextCompat.getDrawable(this, R.drawable.onboard_bg));
        helpView.hideHelpButton();
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.devices_view, deviceFragment).commit();
        }
    }

    private void hideDevices() {
        mainView.setVisibility(View.VISIBLE);
        devicesView.setVisibility(View.GONE);
        devicesView.setBackground(null);
        helpView.showHelpButton();
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().remove(deviceFragment).commit();
        }
        deviceFragment = null;
    }
}
