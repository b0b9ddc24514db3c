package com.zenletor.core.ui.dialog;

import com.zenletor.core.ui.ActivityPresenter;

/**
 * Presenter for ScreenView; canProceed reports whether the screen may move on.
 */
public interface ScreenPresenter extends ActivityPresenter<ScreenView> {
    void onScreenStart();
    boolean canProceed();
}
