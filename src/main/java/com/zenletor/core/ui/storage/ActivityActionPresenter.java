/*
 * Declares a presenter bound to ActivityView that receives Intents, start and stop events, and
 * actions named by three keys. It pairs those actions with a check that takes the same three keys
 * and reports whether the action can be handled.
 */
package com.zenletor.core.ui.storage;

import android.content.Intent;

public interface ActivityActionPresenter extends com.zenletor.core.ui.ActivityPresenter<ActivityView> {
    void onActivityIntent(Intent intent);

    void onActivityAction(String actionKey, String primaryKey, String secondaryKey);

    boolean canHandleActivityAction(String actionKey, String primaryKey, String secondaryKey);

    void onActivityStop();

    void onActivityStart();
}
