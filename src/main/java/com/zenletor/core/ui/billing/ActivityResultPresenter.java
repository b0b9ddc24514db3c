/*
 * Presenter contract for an ActivityResultView, adding a callback that receives an error message.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.ActivityPresenter;

public interface ActivityResultPresenter extends ActivityPresenter<ActivityResultView> {
  void onError(String message);
}
