/*
 * Writes the given HelpCallUtils into an EmailLoginActivity's helpCallUtils field.
 */
package com.zenletor.activity;

import com.zenletor.util.HelpCallUtils;

public final class EmailLoginActivityInjector {
  public static void injectHelpCallUtils(EmailLoginActivity instance, HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
