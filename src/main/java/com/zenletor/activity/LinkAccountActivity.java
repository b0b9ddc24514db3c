package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenletor.core.ui.dialog.sheet.SheetPresenter;
import com.zenletor.core.ui.dialog.sheet.SheetView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;

/**
 * Links the account that holds a subscription, through Facebook or by e-mail, on the way to the
 * screen in the arguments (FacebookLoginPresenter.createArguments); skip leaves as the arguments
 * say.
 */
public class LinkAccountActivity extends BaseActivity<SheetView, SheetPresenter> implements SheetView {

    HelpCallUtils helpCallUtils;

    @BindView(com.zenletor.cast.R.id.title_text_view)
    TextView titleTextView;

    @BindView(R.id.facebook_login_button)
    Button loginButton;

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_link_account);
        injector.inject(this);
        ButterKnife.bind(this);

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
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.facebook_login_button)
    public void loginWithFacebookClicked() {
        getHandlerOrThrow().onSheetOpened();
    }

    /**
     * The e-mail link gets the same arguments, so it goes on to the same screen.
     */
    @OnClick(R.id.email_login_button)
    public void loginWithEmailClicked() {
        Intent intent = new Intent(this, EmailLinkAccountActivity.class);
        Bundle arguments = getHandlerOrThrow().sheetState();
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        startActivity(intent);
    }

    @OnClick(R.id.link_account_skip)
    public void onSkipClick(View view) {
        getHandlerOrThrow().onSheetAction();
    }

    @Override
    public void dismissSheet() {
        finish();
    }

    @Override
    public void setSheetVisible(boolean visible) {
        titleTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSheetIntent(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }
}
