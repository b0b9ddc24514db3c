package com.zenletor.activity;

import android.os.Bundle;
import android.view.View;

import com.zenletor.core.ui.billing.ReceiptPresenter;
import com.zenletor.core.ui.billing.ReceiptView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * Receipt shown once a bank or USSD subscription has been started: the payment is confirmed by
 * the bank later, so this only tells the user and closes.
 */
public class BankConfirmationActivity extends BasePresenterActivity<ReceiptView, ReceiptPresenter> implements ReceiptView {

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_confirmation);
        component.inject(this);
        findViewById(R.id.bank_confirmation_done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
