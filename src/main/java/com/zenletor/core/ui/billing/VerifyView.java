/*
 * View contract for a verification screen that can only hide progress.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.BaseView;

public interface VerifyView extends BaseView {
  void hideProgress();
}
