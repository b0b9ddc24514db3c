/*
 * Presenter contract for a SignupView that adds a submit action.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.ActivityPresenter;

public interface SignupPresenter extends ActivityPresenter<SignupView> {
  void onSubmit();
}
