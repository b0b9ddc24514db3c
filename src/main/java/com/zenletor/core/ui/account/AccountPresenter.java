package com.zenletor.core.ui.account;

import com.zenletor.core.ui.ActivityPresenter;

/**
 * Exposes the account phone details and canal id to the account view.
 */
public interface AccountPresenter extends ActivityPresenter<AccountView> {
  String getPhoneNumber();
  String getCountryCodeValue();
  String getCanalId();
  String getPinCode();
}
