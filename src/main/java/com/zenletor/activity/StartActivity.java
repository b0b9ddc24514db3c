/*
 * Hosts the start-up flow as full-screen fragments that the presenter switches between through the
 * ScreenView methods: phone login, pin creation, pin entry and a device logout screen. Each of
 * these four goes through showFragment, which restyles the status bar and the background for the
 * logout screen and then replaces the container's content. The remaining callbacks leave the flow
 * by launching HomeActivity, launching IsBasicActivity, returning a result or finishing. Back
 * first closes an open help menu, then lets the presenter restart the screen when it allows that.
 */
package com.zenletor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenletor.core.support.UiHelpers;
import com.zenletor.core.ui.dialog.ScreenPresenter;
import com.zenletor.core.ui.dialog.ScreenView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.fragment.DevicesLogoutFragment;
import com.zenletor.fragment.PhoneLoginFragment;
import com.zenletor.fragment.PinEntryFragment;
import com.zenletor.fragment.pincreation.PinCreationFragment;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;
import com.zenletor.widget.HelpView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implements ScreenView, so the presenter can switch fragments and leave the flow through the
 * methods below.
 */
public final class StartActivity extends BaseActivity<ScreenView, ScreenPresenter> implements ScreenView {
    /**
     * Set by component.injectStart in inject; reading it before then throws.
     */
    public HelpCallUtils helpCallUtils;
    /**
     * The fragment shown most recently, used only to choose the styling in showFragment.
     */
    private Fragment currentFragment;
    /**
     * The view whose background changes with the shown fragment; inject sets it before any
     * fragment is shown.
     */
    private View backgroundView;

    /**
     * Shows the phone login fragment and attaches args only when they are non-null.
     */
    @Override
    public void applyState(Bundle args) {
        PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
        if (args != null) {
            phoneLoginFragment.setArguments(args);
        }
        showFragment(phoneLoginFragment);
    }

    @Override
    public void saveState(Bundle args) {
        PinCreationFragment pinCreationFragment = new PinCreationFragment();
        if (args != null) {
            pinCreationFragment.setArguments(args);
        }
        showFragment(pinCreationFragment);
    }

    /**
     * Inflates the layout and makes the toolbar the action bar, with no title and an up arrow.
     * backgroundView has to be found here, before any showFragment call uses it, and injection has
     * to come before the helpCallUtils reads below.
     */
    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        setContentView(R.layout.activity_start);
        setSupportActionBar((Toolbar) findViewById(com.zenletor.cast.R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setHomeButtonEnabled(true);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setDisplayHomeAsUpEnabled(true);
        }
        View findViewById = findViewById(R.id.background_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.background_view)");
        this.backgroundView = findViewById;
        component.injectStart(this);
        HelpCallUtils helpCallUtils = this.helpCallUtils;
        if (helpCallUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }
        helpCallUtils.setActivity(this);
        HelpView helpView = getHelpView();
        HelpCallUtils helpCallUtils2 = this.helpCallUtils;
        if (helpCallUtils2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }
        helpView.setHelpCallUtils(helpCallUtils2);
    }

    /**
     * The toolbar's up arrow acts like Back and is reported as handled; any other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        boolean z = true;
        if (item.getItemId() != android.R.id.home) {
            z = super.onOptionsItemSelected(item);
        } else {
            onBackPressed();
        }
        return z;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HelpCallUtils helpCallUtils = this.helpCallUtils;
        if (helpCallUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }
        helpCallUtils.clearActivity();
    }

    /**
     * Back closes an open help menu first. Otherwise, when the presenter's canProceed is true, it
     * calls onScreenStart instead of leaving. Only when neither applies does the default back
     * handling run.
     */
    @Override
    public void onBackPressed() {
        if (getHelpView().isOpened()) {
            getHelpView().startHelpMenuCloseAnimation();
        } else if (getHandlerOrThrow().canProceed()) {
            getHandlerOrThrow().onScreenStart();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared path for every fragment change, skipped once the activity is finishing. The logout
     * fragment gets the dark primary status bar and the onboarding background, and every other
     * fragment gets the secondary status bar color and no background. commitAllowingStateLoss lets
     * the replace go through even after state has been saved, but then the change may not be
     * restored.
     */
    private final void showFragment(Fragment fragment) {
        if (!isFinishing()) {
            this.currentFragment = fragment;
            if (this.currentFragment instanceof DevicesLogoutFragment) {
                UiHelpers.Companion companion = UiHelpers.companion;
                Window window = getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window, "window");
                companion.setStatusBarColor(window, R.color.colorPrimaryDark);
                View view = this.backgroundView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backgroundView");
                }
                view.setBackground(ContextCompat.getDrawable(this, R.drawable.onboard_bg));
            } else {
                UiHelpers.Companion companion2 = UiHelpers.companion;
                Window window2 = getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window2, "window");
                companion2.setStatusBarColor(window2, R.color.secondary_color);
                View view2 = this.backgroundView;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backgroundView");
                }
                view2.setBackground((Drawable) null);
            }
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_from_left).replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showDetail(Bundle args) {
        PinEntryFragment pinEntryFragment = new PinEntryFragment();
        if (args != null) {
            pinEntryFragment.setArguments(args);
        }
        showFragment(pinEntryFragment);
    }

    /**
     * The chat listener opens live chat in this activity's help view when the fragment asks for
     * it.
     */
    @Override
    public void showSummary(Bundle args) {
        DevicesLogoutFragment devicesLogoutFragment = new DevicesLogoutFragment();
        devicesLogoutFragment.setChatListener(new DevicesLogoutFragment.ChatListener() {
            @Override
            public void onChatClicked() {
                StartActivity.this.getHelpView().onLiveChatClicked(StartActivity.this.getHelpView());
            }
        });
        if (args != null) {
            devicesLogoutFragment.setArguments(args);
        }
        showFragment(devicesLogoutFragment);
    }

    /**
     * Opens HomeActivity as the root of a fresh task and forwards args as extras. The flags remove
     * this activity from the back stack without a finish call.
     */
    @Override
    public void showHeader(Bundle args) {
        if (!isFinishing()) {
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK
            Intent addFlags = new Intent(this, HomeActivity.class).addFlags(335577088);
            if (args != null) {
                addFlags.putExtras(args);
            }
            startActivity(addFlags);
        }
    }

    /**
     * Replaces this screen with IsBasicActivity.
     */
    @Override
    public void showOfflineView() {
        startActivity(new Intent(this, IsBasicActivity.class));
        finish();
    }

    @Override
    public void setOfflineVisible(boolean offlineVisible) {
        if (offlineVisible) {
            getHelpView().showHelpButton();
        } else {
            getHelpView().hideHelpButton();
        }
    }

    @Override
    public void hideOfflineView() {
        finish();
    }

    /**
     * Hands intent back to the caller with RESULT_OK (-1), then closes.
     */
    @Override
    public void startIntent(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        setResult(-1, intent);
        finish();
    }
}
