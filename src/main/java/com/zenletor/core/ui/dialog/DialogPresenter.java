/*
 * Declares a presenter bound to DialogResultView with confirm, retry and dismiss callbacks.
 */
package com.zenletor.core.ui.dialog;

import com.zenletor.core.ui.ActivityPresenter;

public interface DialogPresenter extends ActivityPresenter<DialogResultView> {
    void onConfirm();

    void onRetry();

    void onDismiss();
}
