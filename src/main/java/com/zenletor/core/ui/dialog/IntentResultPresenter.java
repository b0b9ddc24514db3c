/*
 * Declares a presenter bound to IntentResultView that receives a key, a public token and a success
 * flag.
 */
package com.zenletor.core.ui.dialog;

import com.zenletor.core.ui.ActivityPresenter;

public interface IntentResultPresenter extends ActivityPresenter<IntentResultView> {
    void onResult(String key, String publicToken, boolean success);
}
