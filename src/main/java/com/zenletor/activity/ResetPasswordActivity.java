package com.zenletor.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.zenletor.core.ui.dialog.sheet.EmptySheetPresenter;
import com.zenletor.core.ui.dialog.sheet.SheetMarkerView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;

/**
 * Asks for a password reset e-mail for an e-mail address or user name; the presenter shows the
 * progress and the outcome.
 */
public class ResetPasswordActivity extends BaseActivity<SheetMarkerView, EmptySheetPresenter> implements SheetMarkerView {

    HelpCallUtils helpCallUtils;

    private EditText emailEditText;

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_password);
        injector.inject(this);

        emailEditText = findViewById(R.id.email_edit_text);
        findViewById(R.id.reset_password_button).setOnClickListener(v -> {
            hideSoftKeyboard(emailEditText);
            getHandlerOrThrow().onSheetTag(emailEditText.getText().toString());
        });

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
}
