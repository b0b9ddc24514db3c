/*
 * Declares a fragment presenter bound to MessageDialogView that handles message actions,
 * confirmations with two string identifiers, and forwarded activity results.
 */
package com.zenletor.core.ui.dialog;

import android.content.Intent;

import com.zenletor.core.ui.FragmentPresenter;

public interface MessageDialogPresenter extends FragmentPresenter<MessageDialogView> {
    void onMessageAction(String withAction);
    void onMessageConfirmed(String facilityToken, String orderId);
    void onDialogActivityResult(int requestCode, int resultCode, Intent data);
}
