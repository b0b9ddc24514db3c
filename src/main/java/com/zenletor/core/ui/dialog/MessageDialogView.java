/*
 * Declares a view that shows titled or plain messages and resource-based message dialogs, and can
 * dismiss or show a default dialog. It also nests a static helper that fills in default arguments
 * before calling showMessageDialog.
 */
package com.zenletor.core.ui.dialog;

import com.zenletor.core.ui.BaseView;

public interface MessageDialogView extends BaseView {
    void showTitledMessage(String key, String title, String message);
    void showMessage(String message);
    void showMessageDialog(Integer msgResId, int style, boolean allowCancel);
    void dismissDialog();
    void showDefaultDialog();
    /**
     * Static helper that lets callers omit some showMessageDialog arguments by setting bits in a
     * mask.
     */
    final class DefaultImpls {
      /**
       * Bit 1 of mask resets msgResId to null and bit 4 sets allowCancel to true; no bit changes
       * style, and other bits are ignored. For example, mask 5 calls showMessageDialog(null,
       * style, true) whatever was passed. A non-null handler throws UnsupportedOperationException
       * before anything is shown.
       */
      public static void showMessageDialog(MessageDialogView messageDialogView, Integer msgResId, int style, boolean allowCancel, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDialogWithMessage");
            }
            if ((mask & 1) != 0) {
                msgResId = (Integer) null;
            }
            if ((mask & 4) != 0) {
                allowCancel = true;
            }
            messageDialogView.showMessageDialog(msgResId, style, allowCancel);
        }
    }
}
