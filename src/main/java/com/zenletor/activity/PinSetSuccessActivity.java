/*
 * Shows the PIN-set confirmation layout with the secondary status bar colour and closes when the
 * presenter calls showOfflineView.
 */
package com.zenletor.activity;

import android.os.Bundle;

import com.zenletor.core.contract.dialog.ErrorContract;
import com.zenletor.core.support.UiHelpers;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * Acitivty to show PIN Set Dialog
 */
public final class PinSetSuccessActivity extends BaseActivity<ErrorContract.ErrorView, ErrorContract.ErrorPresenter>
        implements ErrorContract.ErrorView {

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        // Unlike the other activities here, injection runs before setContentView.
        component.injectPinSetSuccess(this);
        setContentView(R.layout.activity_pin_set_success);
        UiHelpers.companion.setStatusBarColor(getWindow(), R.color.secondary_color);
    }

    @Override
    public void showOfflineView() {
        finish();
    }
}
