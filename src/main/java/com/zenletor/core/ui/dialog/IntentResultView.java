/*
 * Declares a view that delivers an Intent, takes a String and Bundle result callback, and finishes
 * with a result.
 */
package com.zenletor.core.ui.dialog;

import android.content.Intent;
import android.os.Bundle;

import kotlin.Pair;
import com.zenletor.core.ui.BaseView;

public interface IntentResultView extends BaseView {
    void finishWithResult();
    void deliverIntent(Intent intent);
    void setResultCallback(Pair<String, Bundle> callback);
}
