/*
 * Pairs a dialog view, which dismisses or hides itself and shows PIN creation, PIN confirmation,
 * retry or a message dialog, with a fragment presenter that handles dismissal and takes a PIN as a
 * char array.
 */
package com.zenletor.core.contract.dialog;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.FragmentPresenter;

public interface DialogContract {
    interface DialogView extends BaseView {

        void dismissDialog();

        void showConfirmPin();

        void hideDialog();

        void showDialogWithMessage(Integer messageId, int permission, boolean isCancelable);

        void showRetry();

        void showCreatePin();

        /**
         * Holds static helpers for default-argument forms of the view's methods.
         */
        final class DefaultImpls {
            /** Applies the default arguments: bit 0 of mask drops messageId, bit 2 forces isCancelable. */
            public static void showDialogWithMessage$default(DialogView view, Integer messageId, int permission, boolean isCancelable, int mask, Object handler) {
                // A non-null handler marks a super call with default arguments, which this helper
                // refuses.
                if (handler != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDialogWithMessage");
                }
                // Example: mask 5 sets bits 0 and 2, giving showDialogWithMessage(null,
                // permission, true); mask 0 passes all three arguments through, and no bit alters
                // permission.
                view.showDialogWithMessage((mask & 1) != 0 ? (Integer) null : messageId, permission, (mask & 4) != 0 ? true : isCancelable);
            }
        }
    }

    interface DialogPresenter extends FragmentPresenter<DialogView> {

        void onDismiss();

        void setPin(char[] pin_array);
    }
}
