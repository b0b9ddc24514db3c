/*
 * Declares a view that can recreate or finish its activity, hide loading, show a three-key
 * message, show a Bundle result with a request code, and launch Intents.
 */
package com.zenletor.core.ui.storage;

import android.content.Intent;
import android.os.Bundle;

import com.zenletor.core.ui.BaseView;

public interface ActivityView extends BaseView {
    void recreateActivity();

    void finishActivity();

    void hideActivityLoading();

    void showActivityMessage(String primaryKey, String leftKey, String rightKey);

    void showActivityResult(Bundle settingsState, int requestCode);

    void launchIntent(Intent intent);
}
