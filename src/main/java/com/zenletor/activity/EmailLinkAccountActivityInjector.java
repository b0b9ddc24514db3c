/*
 * Stores the given HelpCallUtils, null included, in an EmailLinkAccountActivity's helpCallUtils
 * field.
 */
package com.zenletor.activity;

import com.zenletor.util.HelpCallUtils;

public final class EmailLinkAccountActivityInjector {
  public static void injectHelpCallUtils(EmailLinkAccountActivity instance,
      HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
