package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.billing.BillingPresenter;
import com.zenletor.core.ui.billing.BillingView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * Completes a bank payment: the phone number the bank links to the subscription, with its country
 * (filled in by the presenter or picked by the user), is checked and sent by the presenter.
 */
public class BankCompletionActivity extends BaseActivity<BillingView, BillingPresenter> implements BillingView {

    private static final int COUNTRY_REQUEST = 16;

    private TextView countryTextView;
    private EditText phoneEditText;
    private String countryCode;

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_completion);
        component.inject(this);
        countryTextView = (TextView) findViewById(R.id.bank_country_text_view);
        phoneEditText = (EditText) findViewById(R.id.bank_phone_edit_text);
        countryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(BankCompletionActivity.this, CountryPickerActivity.class), COUNTRY_REQUEST);
            }
        });
        Button submitButton = (Button) findViewById(R.id.bank_submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    private void submit() {
        String number = phoneEditText.getText().toString();
        if (getPresenter().validate(countryCode, number)) {
            hideSoftKeyboard(phoneEditText);
            getPresenter().purchase(countryCode, number);
        } else {
            phoneEditText.setError(getString(R.string.bank_phone_invalid));
        }
    }

    /**
     * The presenter hands the chosen country here, as its code and name.
     */
    @Override
    public void showReceipt(String code, String name) {
        countryCode = code;
        countryTextView.setText(name);
    }

    /**
     * The presenter hands the user's phone number here to fill the field in.
     */
    @Override
    public void showError(String phoneNumber) {
        phoneEditText.setText(phoneNumber);
        phoneEditText.setSelection(phoneEditText.length());
    }

    /**
     * True once the user has typed a number, which the presenter then leaves alone.
     */
    @Override
    public boolean isPending() {
        return !TextUtils.isEmpty(phoneEditText.getText());
    }

    /**
     * The bank has taken the request: the receipt screen follows.
     */
    @Override
    public void dismiss() {
        startActivity(new Intent(this, BankConfirmationActivity.class));
        finish();
    }
}
