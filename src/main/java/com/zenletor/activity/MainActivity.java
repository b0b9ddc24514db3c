package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenletor.core.ui.dialog.ConfirmPresenter;
import com.zenletor.core.ui.dialog.ConfirmView;
import com.zenletor.deeplink.DeepLinkHandler;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * The launcher: shows the splash, keeps a link it was opened with for Home to handle, then goes
 * on to Home when signed in, else to the intro.
 */
public final class MainActivity extends BaseActivity<ConfirmView, ConfirmPresenter> implements ConfirmView {

    private DeepLinkHandler appLinkHandler;

    public final void setAppLinkHandler(DeepLinkHandler appLinkHandler) {
        this.appLinkHandler = appLinkHandler;
    }

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        component.inject(this);
        setContentView(R.layout.activity_main);
        // Home handles the pending link once it is open.
        appLinkHandler.setPendingLink(getIntent().getData());
    }

    /**
     * Called by the presenter once the screen has started: leaves the splash for the next screen.
     */
    @Override
    public void showOfflineView() {
        if (isFinishing()) {
            return;
        }
        Class<?> next = getUserSession().isLoggedIn() ? HomeActivity.class : IntroActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
