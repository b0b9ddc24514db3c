/*
 * Declares a presenter bound to SettingsView that applies, saves, loads and toggles settings,
 * handles an Intent, validates a setting key and reports the current one.
 */
package com.zenletor.core.ui.storage;

import android.content.Intent;

import com.zenletor.core.ui.ActivityPresenter;

public interface SettingsPresenter extends ActivityPresenter<SettingsView> {
    /**
     * Takes the same four arguments, in the same order, as SettingsView.applySettings.
     */
    void onSettingsApply(boolean editMode, boolean mapVisible, int override, boolean additive);

    void onSettingsIntent(Intent bundleExtra);

    void onSettingsSave();

    void onSettingsToggle(boolean nextValue);

    void onSettingsLoad();

    boolean isSettingValid(String settingKey);

    String currentSettingKey();
}
