/*
 * Declares a view that applies settings and flags and restores saved settings from a Bundle. It
 * shows setting values, dialogs, timestamps, options, toggles and survey questions, and controls
 * an offline view.
 */
package com.zenletor.core.ui.storage;

import android.os.Bundle;

import com.zenletor.core.ui.BaseView;

public interface SettingsView extends BaseView {
    /**
     * Mirrors SettingsPresenter.onSettingsApply argument for argument.
     */
    void applySettings(boolean editMode, boolean mapVisible, int override, boolean additive);

    void applyFlags(boolean overrideValue, boolean additiveValue, boolean autoDismiss);

    void restoreSettings(Bundle settingsState);

    void showSettingValue(String value);

    void showSettingDialog(String confirmKey, String confirmKeyAlt, String clearKey, String literal);

    void showSettingTimestamp(long timestamp);

    void showSettingOption(int option, String quality, String target);

    void shouldShowOfflineView();

    void showOfflineView();

    void hideOfflineView();

    /**
     * Sets offline visibility from a boolean, beside the separate show and hide calls above.
     */
    void setOfflineVisible(boolean visible);

    /**
     * The fromUser flag lets the view tell a user change apart from a programmatic update of the
     * same toggle.
     */
    void showSettingToggle(int option, String key, boolean value, boolean fromUser);

    void showSurveyQuestion(int questionId);
}
