package com.zenletor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.billing.UssdPresenter;
import com.zenletor.core.ui.billing.UssdView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.entity.subscriptions.USSDProvider;
import com.zenletor.plus.R;

import javax.inject.Inject;

/**
 * Pays by USSD: shows the operator's code and instructions with the user's customer id, dials the
 * code, and asks the presenter to start the subscription once the user has paid.
 */
public class USSDPaymentActivity extends BaseActivity<UssdView, UssdPresenter> implements UssdView {

    @Inject Picasso picasso;
    @Inject AnalyticsTracker tracker;

    private ImageView logoImageView;
    private TextView operatorTextView;
    private TextView instructionsTextView;
    private TextView codeTextView;
    private TextView customerIdTextView;
    private String ussdCode;

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        setContentView(R.layout.activity_ussd_payment);
        component.inject(this);
        logoImageView = (ImageView) findViewById(R.id.ussd_logo_image_view);
        operatorTextView = (TextView) findViewById(R.id.ussd_operator_text_view);
        instructionsTextView = (TextView) findViewById(R.id.ussd_instructions_text_view);
        codeTextView = (TextView) findViewById(R.id.ussd_code_text_view);
        customerIdTextView = (TextView) findViewById(R.id.ussd_customer_id_text_view);
        findViewById(R.id.ussd_dial_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ussdCode != null) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(ussdCode))));
                }
            }
        });
        findViewById(R.id.ussd_done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().onRetry();
            }
        });
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    @Override
    public void showProvider(USSDProvider provider) {
        ussdCode = provider.ussdCode;
        operatorTextView.setText(provider.operator);
        instructionsTextView.setText(provider.instructions);
        codeTextView.setText(provider.ussdCode);
        if (provider.logo != null && !provider.logo.isEmpty()) {
            picasso.load(provider.logo).placeholder(R.drawable.plan_item_image_background).into(logoImageView);
        }
    }

    /**
     * The presenter hands the user's customer (canal) id here, which the payment is made under.
     */
    @Override
    public void showError(String customerId) {
        customerIdTextView.setText(getString(R.string.ussd_customer_id, customerId));
    }

    /**
     * The subscription has been started: the receipt screen follows.
     */
    @Override
    public void hideProgress() {
        startActivity(new Intent(this, BankConfirmationActivity.class));
        finish();
    }
}
