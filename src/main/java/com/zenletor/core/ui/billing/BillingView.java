/*
 * View contract for billing screens that reports whether it is pending, shows an error or a
 * receipt, and dismisses itself.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.BaseView;

public interface BillingView extends BaseView {
  boolean isPending();
  void showError(String message);
  void dismiss();
  void showReceipt(String title, String message);
}
