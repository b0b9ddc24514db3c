package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zenletor.core.ui.storage.ActivityActionPresenter;
import com.zenletor.core.ui.storage.ActivityView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * Account details: the user's name, which can be changed and saved, the phone number, a PIN reset
 * (through the sign-in screen, whose result is handed back to the presenter) and logout.
 */
public class ProfileDetailsActivity extends BasePresenterActivity<ActivityView, ActivityActionPresenter> implements ActivityView {

    protected EditText nameEditText;
    private TextView phoneTextView;

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_details);
        injector.inject(this);
        nameEditText = findViewById(R.id.profile_name_edit_text);
        phoneTextView = findViewById(R.id.profile_phone_text_view);
        findViewById(R.id.profile_save_button).setOnClickListener(view -> saveName());
        findViewById(R.id.profile_reset_pin_button).setOnClickListener(view -> getHandlerOrThrow().onActivityIntent(null));
        findViewById(R.id.profile_logout_button).setOnClickListener(view -> getHandlerOrThrow().onActivityStop());
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    /**
     * An unchanged name closes the screen; a changed one is sent.
     */
    protected void saveName() {
        String name = nameEditText.getText().toString().trim();
        if (getHandlerOrThrow().canHandleActivityAction(name, null, null)) {
            getHandlerOrThrow().onActivityStart();
        } else {
            getHandlerOrThrow().onActivityAction(name, null, null);
        }
    }

    @Override
    public void showActivityMessage(String name, String leftKey, String phoneNumber) {
        nameEditText.setText(name);
        if (phoneTextView != null) {
            phoneTextView.setText(phoneNumber);
        }
    }

    /**
     * The name was saved.
     */
    @Override
    public void hideActivityLoading() {
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * After logout the app starts again from its launcher, signed out.
     */
    @Override
    public void recreateActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showActivityResult(Bundle settingsState, int requestCode) {
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtras(settingsState);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }
}
