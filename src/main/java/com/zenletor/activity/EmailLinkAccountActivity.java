package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zenletor.core.ui.dialog.sheet.SheetNavigationPresenter;
import com.zenletor.core.ui.dialog.sheet.SheetNavigationView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;

/**
 * Links the account that holds a subscription by its e-mail or user name and password, then goes
 * on to the screen the link was asked for (its intent comes in the extras, as LinkAccountActivity
 * hands them on).
 */
public class EmailLinkAccountActivity extends BaseActivity<SheetNavigationView, SheetNavigationPresenter> implements SheetNavigationView {

    HelpCallUtils helpCallUtils;

    private EditText emailEditText;
    private EditText passwordEditText;

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_email_link_account);
        injector.inject(this);

        emailEditText = findViewById(R.id.email_edit_text);
        passwordEditText = findViewById(R.id.password_edit_text);
        findViewById(R.id.login_button).setOnClickListener(v -> {
            hideSoftKeyboard(passwordEditText);
            getHandlerOrThrow().onNavigate(emailEditText.getText().toString(), passwordEditText.getText().toString());
        });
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
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void navigateTo(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }
}
