package com.zenletor.core.ui.account;

import com.zenletor.core.ui.ActivityPresenter;

/**
 * Exposes the support contacts and the app language to the account view.
 */
public interface AccountPresenter extends ActivityPresenter<AccountView> {
  String getSupportPhone();
  String getLanguage();
  String getSupportId();
  String getSupportEmail();
}
