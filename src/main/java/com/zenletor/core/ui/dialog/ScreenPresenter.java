package com.zenletor.core.ui.dialog;

import com.zenletor.core.ui.ActivityPresenter;

/**
 * Presenter for ScreenView2; canProceed reports whether the screen may move on.
 */
public interface ScreenPresenter extends ActivityPresenter<ScreenView2> {
    void onScreenStart();
    boolean canProceed();
}
