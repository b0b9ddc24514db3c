/*
 * Declares the presenter contract bound to ActionView, adding callbacks for when an action starts
 * and stops.
 */
package com.zenletor.core.ui.dialog;

import com.zenletor.core.ui.ActivityPresenter;

public interface ActionPresenter extends ActivityPresenter<ActionView> {
    void onActionStart();

    void onActionStop();
}
