/*
 * Stores the given HelpCallUtils, null included, in a BankConfirmationActivity's helpCallUtils
 * field.
 */
package com.zenletor.activity;

import com.zenletor.util.HelpCallUtils;

public final class BankConfirmationActivityInjector {
  public static void injectHelpCallUtils(BankConfirmationActivity instance, HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
