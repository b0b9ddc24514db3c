/*
 * Stores the given HelpCallUtils, null included, in a ResetPasswordActivity's helpCallUtils field.
 */
package com.zenletor.activity;

import com.zenletor.util.HelpCallUtils;

public final class ResetPasswordActivityInjector {
  public static void injectHelpCallUtils(ResetPasswordActivity instance, HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
