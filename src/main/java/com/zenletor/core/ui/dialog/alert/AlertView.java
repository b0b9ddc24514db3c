/*
 * Declares a view that shows an alert from a resource id with a style and cancel flag. It can set
 * the alert's title, message and cancelability, show or hide a retry control, and clear or hide
 * the alert. A nested static helper fills in default arguments before calling showAlert.
 */
package com.zenletor.core.ui.dialog.alert;

import com.zenletor.core.ui.BaseView;

public interface AlertView extends BaseView {
    void showAlert(Integer msgResId, int style, boolean allowCancel);
    void showAlertTitle(String message);
    void showAlertMessage(String message);
    void setAlertCancelable(boolean cancelable);
    void showAlertRetry();
    void hideAlertRetry();
    void clearAlert();
    void hideAlert();

    final class DefaultImpls {
        /**
         * Applies the same mask rules as MessageDialogView.DefaultImpls: bit 1 nulls msgResId, bit
         * 4 forces allowCancel to true, and other bits are ignored. Mask 0 passes every argument
         * through unchanged, and a non-null handler throws UnsupportedOperationException.
         */
        public static void showAlert(AlertView alertView, Integer msgResId, int style, boolean allowCancel, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDialogWithMessage");
            }
            if ((mask & 1) != 0) {
                msgResId = (Integer) null;
            }
            if ((mask & 4) != 0) {
                allowCancel = true;
            }
            alertView.showAlert(msgResId, style, allowCancel);
        }
    }
}
