/*
 * View contract that shows a USSD provider or an error message and hides progress.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.BaseView;
import com.zenletor.entity.subscriptions.USSDProvider;

public interface UssdView extends BaseView {
  void hideProgress();
  void showError(String message);
  void showProvider(USSDProvider provider);
}
