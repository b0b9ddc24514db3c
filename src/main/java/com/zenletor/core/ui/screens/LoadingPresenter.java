/*
 * Presenter contract for the loading screen; setLoading is given a debug-mode flag.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.ActivityPresenter;

public interface LoadingPresenter extends ActivityPresenter<LoadingView> {
  void setLoading(boolean isDebugMode);
}
