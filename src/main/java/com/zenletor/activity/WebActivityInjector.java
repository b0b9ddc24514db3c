/*
 * Writes a HelpCallUtils into WebActivity's field, which loadPage reads to build the Authorization
 * header.
 */
package com.zenletor.activity;

import com.zenletor.util.HelpCallUtils;

public final class WebActivityInjector {
  public static void injectHelpCallUtils(WebActivity instance, HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
