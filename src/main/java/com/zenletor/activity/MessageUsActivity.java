package com.zenletor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.zenletor.core.ui.account.AccountPresenter;
import com.zenletor.core.ui.account.AccountView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * Contact screen: the support phone number, e-mail and id its presenter gives; tapping the phone
 * number dials it and tapping the address writes an e-mail.
 */
public class MessageUsActivity extends BaseActivity<AccountView, AccountPresenter> implements AccountView {

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_us);
        injector.inject(this);
        final String phone = getHandlerOrThrow().getSupportPhone();
        final String email = getHandlerOrThrow().getSupportEmail();
        TextView phoneTextView = findViewById(R.id.message_us_phone_text_view);
        TextView emailTextView = findViewById(R.id.message_us_email_text_view);
        TextView supportIdTextView = findViewById(R.id.message_us_support_id_text_view);
        phoneTextView.setText(phone);
        emailTextView.setText(email);
        supportIdTextView.setText(getString(R.string.message_us_support_id, getHandlerOrThrow().getSupportId()));
        phoneTextView.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))));
        emailTextView.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))));
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }
}
