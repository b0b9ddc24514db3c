package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenletor.core.ui.billing.ActivityResultPresenter;
import com.zenletor.core.ui.billing.ActivityResultView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;
import com.zenletor.util.SubscriptionDialogHelper;

/**
 * Redeems a voucher code: the code goes to the presenter, and the days it grants come back as the
 * subscribed dialog.
 */
public class VoucherActivity extends BasePresenterActivity<ActivityResultView, ActivityResultPresenter> implements ActivityResultView {

    @BindView(R.id.voucher_code_edit_text) TextView voucherCodeEditText;
    @BindView(R.id.submit_button) Button voucherSubmitButton;

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        setContentView(R.layout.activity_voucher);
        ButterKnife.bind(this);
        component.inject(this);
        voucherSubmitButton.setEnabled(false);
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    @OnTextChanged(R.id.voucher_code_edit_text)
    void onTextChanged(Editable code) {
        voucherSubmitButton.setEnabled(code.toString().trim().length() > 0);
    }

    @OnClick(R.id.submit_button)
    void onSubmitClick() {
        hideSoftKeyboard(voucherCodeEditText);
        // The presenter's onError(String) redeems the code it is given.
        getPresenter().onError(voucherCodeEditText.getText().toString().trim());
    }

    @Override
    public void onResult(int days, String unit, Intent linkIntent) {
        SubscriptionDialogHelper.showSubscribedDialog(this, days, unit, linkIntent);
    }
}
