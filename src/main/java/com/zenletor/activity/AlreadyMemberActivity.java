/*
 * Presents sign-in choices and, when the presenter asks, swaps them for a device-logout fragment
 * inside the same screen. The buttons either pass the user's choice to the presenter handler as
 * retry or dismiss, or open another sign-in activity. setResultCallback shows the fragment and
 * sets deviceListShown, and shouldShowOfflineView reverses that and drops the fragment. The back
 * key checks the same flag to return to the options before leaving the screen. When the fragment
 * reports a subscriber, the options return and the presenter gets a confirm.
 */
package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import kotlin.Pair;

import com.zenletor.core.ui.dialog.DialogPresenter;
import com.zenletor.core.ui.dialog.DialogResultView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.fragment.DevicesLogoutFragment;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;

import javax.inject.Inject;

public class AlreadyMemberActivity extends BaseActivity<DialogResultView, DialogPresenter> implements DialogResultView {
    /**
     * True while the device fragment replaces the main view. It is read by onBackPressed and
     * shouldShowOfflineView and cleared by the latter.
     */
    private boolean deviceListShown = false;

    private DevicesLogoutFragment deviceFragment = null;

    @Inject
    HelpCallUtils helpCallUtils;

    @BindView(R.id.main_view)
    LinearLayout mainView;

    @BindView(R.id.devices_view)
    FrameLayout devicesView;

    @BindView(R.id.facebook_login_button)
    Button loginButton;

    @BindView(com.zenletor.cast.R.id.title_text_view)
    TextView titleTextView;

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        // The layout is set first so ButterKnife.bind can find the @BindView views, and injection
        // has to come before helpCallUtils is used below.
        setContentView(R.layout.activity_already_member);

        // DI injection
        injector.injectAlreadyMember(this);

        // Butterknife setup
        ButterKnife.bind(this);

        // Help call utils initialization
        helpCallUtils.setActivity(this);
        helpView.setHelpCallUtils(helpCallUtils);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear help call utils activity
        helpCallUtils.clearActivity();
    }

    @Override
    public void onBackPressed() {
        // Back order is: close the help menu, else go from the device list back to the options,
        // else take the default back action.
        if (helpView.isOpened()) {
            helpView.startHelpMenuCloseAnimation();
        } else if (deviceListShown) {
            shouldShowOfflineView();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.facebook_login_button)
    public void loginWithFacebookClicked() {
        getHandlerOrThrow().onRetry();
    }

    @OnClick(R.id.sign_with_phone_text_view)
    public void loginWithPhoneClicked() {
        Intent intent = new Intent(AlreadyMemberActivity.this, StartActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.login_with_email_text_view)
    public void loginWithEmailClicked() {
        Intent intent = new Intent(AlreadyMemberActivity.this, EmailLoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.skip_button)
    public void onSkipClick(View view) {
        getHandlerOrThrow().onDismiss();
    }

    @Override
    public void showLoading() {
        // Loading is shown by running the back handling, so depending on state it closes the help
        // menu, leaves the device list or exits the screen.
        onBackPressed();
    }

    @Override
    public void showOfflineView() {
        Intent upIntent = new Intent(this, HomeActivity.class);
        // Builds a back stack from HomeActivity's declared parents, so back from home follows that
        // hierarchy.
        TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(upIntent)
                .startActivities();
    }

    @Override
    public void hideOfflineView() {
        // Finishing after the launch keeps back from returning to this screen.
        startActivity(new Intent(this, IsBasicActivity.class));
        finish();
    }

    @Override
    public void setResultCallback(Pair<String, Bundle> callback) {
        // The flag is set before the fragment is attached, so back handling treats the device list
        // as shown from here on.
        deviceListShown = true;
        deviceFragment = new DevicesLogoutFragment();
        deviceFragment.setChatListener(() -> {
            initActivityComponent();
        });
        deviceFragment.setLogoutListener(AlreadyMemberActivity.this::setOfflineVisible);
        Bundle bundle = new Bundle();
        // The callback's first value becomes the argument key and its second the nested bundle the
        // fragment receives.
        bundle.putBundle(callback.getFirst(), callback.getSecond());
        deviceFragment.setArguments(bundle);
        mainView.setVisibility(View.GONE);
        devicesView.setVisibility(View.VISIBLE);
        helpView.hideHelpButton();
        if (deviceFragment != null) {
            devicesView.setBackground(ContextCompat.getDrawable(this, R.drawable.onboard_bg));
            FragmentManager fragmentManager = getSupportFragmentManager();
            // While finishing, no transaction is committed, but the view swap above has already
            // taken place.
            if (!isFinishing()) {
                fragmentManager.beginTransaction().replace(R.id.devices_view, deviceFragment).commit();
            }
        }
    }

    private void initActivityComponent() {
        if (helpView != null) {
            // A live-chat request from the device fragment is passed to the help view.
            helpView.onLiveChatClicked(helpView);
        }
    }

    private void setOfflineVisible(boolean isSubscriber) {
        // Only a true result does anything: the options view comes back first, then the presenter
        // gets a confirm. A false result is ignored.
        if (isSubscriber) {
            shouldShowOfflineView();
        }
        if (isSubscriber) {
            getHandlerOrThrow().onConfirm();
        }
    }

    private void shouldShowOfflineView() {
        // Does nothing unless the device fragment is showing, so repeated calls and calls before
        // setResultCallback have no effect.
        if (deviceFragment != null && deviceListShown) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            mainView.setVisibility(View.VISIBLE);
            devicesView.setVisibility(View.GONE);
            devicesView.setBackground(null);
            helpView.showHelpButton();
            if (!isFinishing()) {
                fragmentManager.beginTransaction().remove(deviceFragment).commit();
            }
            deviceListShown = false;
            deviceFragment = null;
        }
    }
}
