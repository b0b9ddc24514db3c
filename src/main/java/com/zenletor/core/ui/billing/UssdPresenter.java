/*
 * Presenter contract for a UssdView that adds a retry action.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.ActivityPresenter;

public interface UssdPresenter extends ActivityPresenter<UssdView> {
  void onRetry();
}
