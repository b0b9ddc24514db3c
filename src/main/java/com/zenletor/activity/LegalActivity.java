package com.zenletor.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.storage.StorageDetailPresenter;
import com.zenletor.core.ui.storage.StorageDetailView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

/**
 * Legal screen opened from the profile: user agreement, privacy policy and terms, each shown in a
 * dialog when its row is tapped. Its presenter only reports the screen view.
 */
public class LegalActivity extends BaseActivity<StorageDetailView, StorageDetailPresenter> implements StorageDetailView {

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_legal);
        ButterKnife.bind(this);
        injector.inject(this);
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    public void onUserAgreementClicked(View view) {
        showDocument(R.string.legal_user_agreement, R.string.legal_user_agreement_text);
    }

    public void onPrivacyClicked(View view) {
        showDocument(R.string.legal_privacy, R.string.legal_privacy_text);
    }

    public void onTermsClicked(View view) {
        showDocument(R.string.legal_terms, R.string.legal_terms_text);
    }

    private void showDocument(int titleResId, int textResId) {
        DialogData data = new DialogData(DialogData.Type.ALERT);
        data.setTitleResId(titleResId);
        data.setMessageResId(textResId);
        data.setPositiveButtonResId(R.string.close);
        showDialog(data);
    }
}
