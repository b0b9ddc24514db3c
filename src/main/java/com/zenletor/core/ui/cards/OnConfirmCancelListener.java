/*
 * Callback pair for a confirm or cancel choice, with no arguments.
 */
package com.zenletor.core.ui.cards;

public interface OnConfirmCancelListener {
   void onConfirm();

   void onCancel();
}
