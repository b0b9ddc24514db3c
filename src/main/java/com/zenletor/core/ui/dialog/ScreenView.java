/*
 * Declares a view that toggles an offline view, saves and applies Bundle state, shows detail,
 * summary and header sections from Bundles, and starts Intents.
 */
package com.zenletor.core.ui.dialog;

import android.content.Intent;
import android.os.Bundle;

import com.zenletor.core.ui.BaseView;

public interface ScreenView extends BaseView {
    void setOfflineVisible(boolean visible);
    void showOfflineView();
    void hideOfflineView();

    void saveState(Bundle outState);

    void showDetail(Bundle tokenKey);
    void showSummary(Bundle tokenKey);

    void applyState(Bundle outState);

    void startIntent(Intent intent);

    void showHeader(Bundle state);
}
