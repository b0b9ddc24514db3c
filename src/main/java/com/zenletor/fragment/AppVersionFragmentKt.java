/*
 * Assigns the config store directly to the package-visible field that AppVersionFragment reads in
 * observeConfig and checkAppVersion.
 */
package com.zenletor.fragment;

import com.zenletor.core.ui.AppConfigStore;

/**
 * Member injection helpers for {@link AppVersionFragment}.
 */
public final class AppVersionFragmentKt {
    public static void injectConfigHandler(AppVersionFragment fragment, AppConfigStore configHandler) {
        fragment.configHandler = configHandler;
    }
}
