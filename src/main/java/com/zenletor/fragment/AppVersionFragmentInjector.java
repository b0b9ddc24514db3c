package com.zenletor.fragment;

import com.zenletor.core.ui.AppConfigStore;

public final class AppVersionFragmentInjector {
  public static void injectConfigHandler(AppVersionFragment instance, AppConfigStore configHandler) {
    instance.configHandler = configHandler;
  }
}
