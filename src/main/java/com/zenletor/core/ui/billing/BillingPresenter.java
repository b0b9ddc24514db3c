/*
 * Presenter contract for a BillingView that validates a code and value pair, starts a purchase
 * with them, and receives activity results.
 */
package com.zenletor.core.ui.billing;

import android.content.Intent;

import com.zenletor.core.ui.ActivityPresenter;

public interface BillingPresenter extends ActivityPresenter<BillingView> {
  boolean validate(String code, String value);
  @Override
  void onActivityResult(int requestCode, int resultCode, Intent data);
  void purchase(String code, String value);
}
