package com.zenletor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.billing.SignupPresenter;
import com.zenletor.core.ui.billing.SignupView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;
import com.zenletor.util.LabelFormatter;

import java.text.DateFormat;
import java.util.Date;

/**
 * The user's current subscription: its plan or voucher length, the date it runs to, and for a
 * recurring plan the choice to cancel the renewal.
 */
public class SubscriptionDetailsActivity extends BaseActivity<SignupView, SignupPresenter> implements SignupView {

    private TextView planTextView;
    private TextView validTillTextView;
    private TextView statusTextView;
    private Button cancelButton;

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        setContentView(R.layout.activity_subscription_details);
        component.inject(this);
        planTextView = (TextView) findViewById(R.id.subscription_details_plan_text_view);
        validTillTextView = (TextView) findViewById(R.id.subscription_details_valid_text_view);
        statusTextView = (TextView) findViewById(R.id.subscription_details_status_text_view);
        cancelButton = (Button) findViewById(R.id.subscription_details_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCancel();
            }
        });
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    private void confirmCancel() {
        DialogData dialogData = new DialogData(DialogData.Type.ALERT);
        dialogData.setTitleResId(R.string.subscription_cancel_title);
        dialogData.setMessageResId(R.string.subscription_cancel_message);
        dialogData.setPositiveButtonResId(R.string.yes);
        dialogData.setNegativeButtonResId(R.string.no);
        dialogData.setPositiveCallback(new Runnable() {
            @Override
            public void run() {
                getPresenter().onSubmit();
            }
        });
        showDialog(dialogData);
    }

    /**
     * A voucher subscription: its length in days and the date it runs to.
     */
    @Override
    public void showDetails(int days, String unit, String status, Date validTill) {
        planTextView.setText(LabelFormatter.formatPeriodWithCase(getResources(), days, unit, true));
        showValidTill(validTill);
        statusTextView.setText(R.string.subscription_status_voucher);
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * A plan subscription: cancelling is offered only for a recurring plan not already cancelling.
     */
    @Override
    public void showConsent(int duration, String period, boolean recurring, boolean cancelling, Date validTill) {
        planTextView.setText(LabelFormatter.formatPeriodWithCase(getResources(), duration, period, true));
        showValidTill(validTill);
        statusTextView.setText(cancelling ? R.string.subscription_status_cancelling
                : recurring ? R.string.subscription_status_recurring : R.string.subscription_status_once);
        cancelButton.setVisibility(recurring && !cancelling ? View.VISIBLE : View.GONE);
    }

    /**
     * No active subscription to show (the presenter gives an ended one no terms: the plan line says
     * so), or its renewal has just been cancelled.
     */
    @Override
    public void hideProgress() {
        if (planTextView.length() == 0) {
            planTextView.setText(R.string.subscription_none);
        }
        statusTextView.setText(R.string.subscription_status_none);
        cancelButton.setVisibility(View.GONE);
    }

    private void showValidTill(Date validTill) {
        if (validTill != null) {
            validTillTextView.setText(getString(R.string.subscription_valid_till,
                    DateFormat.getDateInstance(DateFormat.MEDIUM).format(validTill)));
        }
    }
}
