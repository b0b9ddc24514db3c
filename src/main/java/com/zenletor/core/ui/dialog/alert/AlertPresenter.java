/*
 * Declares a fragment presenter bound to AlertView that takes input as a char array, reacts to
 * alert events and reports the current alert text.
 */
package com.zenletor.core.ui.dialog.alert;

import com.zenletor.core.ui.FragmentPresenter;

public interface AlertPresenter extends FragmentPresenter<AlertView> {
    void onAlertInput(char[] data);

    void onAlertShown();
    void onAlertDismissed();
    void onAlertRetry();

    void onAlertConfirmed();
    String currentAlertText();

}
