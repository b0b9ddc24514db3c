package com.zenletor.activity;

import android.os.Bundle;

import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * Asks for the user's name alone (from the home screen's prompt) and saves it as the account
 * details screen does.
 */
public class ProfileNameActivity extends ProfileDetailsActivity {

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_name);
        injector.inject(this);
        nameEditText = findViewById(R.id.profile_name_edit_text);
        findViewById(R.id.profile_save_button).setOnClickListener(view -> saveName());
    }
}
