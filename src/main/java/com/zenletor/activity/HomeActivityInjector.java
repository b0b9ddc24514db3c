/*
 * Passes a HelpCallUtils and a DeepLinkHandler to a HomeActivity through its setters;
 * injectNavigator hands the deep-link handler over as the app link handler.
 */
package com.zenletor.activity;

import com.zenletor.deeplink.DeepLinkHandler;
import com.zenletor.util.HelpCallUtils;

public final class HomeActivityInjector {
  public static void injectHelpCallUtils(HomeActivity instance, HelpCallUtils helpCallUtils) {
    instance.setHelpCallUtils(helpCallUtils);
  }

  public static void injectNavigator(HomeActivity instance, DeepLinkHandler deepLinkHandler) {
    instance.setAppLinkHandler(deepLinkHandler);
  }
}
