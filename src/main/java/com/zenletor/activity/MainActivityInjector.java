/*
 * Hands a DeepLinkHandler to a MainActivity through setAppLinkHandler.
 */
package com.zenletor.activity;

import com.zenletor.deeplink.DeepLinkHandler;

public final class MainActivityInjector {
  public static void injectNavigator(MainActivity instance, DeepLinkHandler deepLinkHandler) {
    instance.setAppLinkHandler(deepLinkHandler);
  }
}
