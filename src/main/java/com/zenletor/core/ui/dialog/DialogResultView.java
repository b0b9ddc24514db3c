/*
 * Declares a view that takes a result callback as a String and Bundle pair and shows loading or
 * offline states.
 */
package com.zenletor.core.ui.dialog;

import android.os.Bundle;

import kotlin.Pair;
import com.zenletor.core.ui.BaseView;

public interface DialogResultView extends BaseView {
    void setResultCallback(Pair<String, Bundle> callback);
    void showLoading();

    void hideOfflineView();

    void showOfflineView();
}
