/*
 * Writes the given HelpCallUtils into an IsBasicActivity's helpCallUtils field.
 */
package com.zenletor.activity;

import com.zenletor.util.HelpCallUtils;

public final class IsBasicActivityInjector {
  public static void injectHelpCallUtils(IsBasicActivity instance, HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
