/*
 * Writes the given HelpCallUtils into a StartActivity's helpCallUtils field.
 */
package com.zenletor.activity;

import com.zenletor.util.HelpCallUtils;

public final class StartActivityInjector {
  public static void injectHelpCallUtils(StartActivity instance, HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
