/*
 * Presenter contract for a VerifyView with verify and cancel actions.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.ActivityPresenter;

public interface VerifyPresenter extends ActivityPresenter<VerifyView> {
  void cancel();
  void verify();
}
