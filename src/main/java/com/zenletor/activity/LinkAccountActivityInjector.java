/*
 * Writes the given HelpCallUtils into a LinkAccountActivity's helpCallUtils field.
 */
package com.zenletor.activity;

import com.zenletor.util.HelpCallUtils;

public final class LinkAccountActivityInjector {
  public static void injectHelpCallUtils(LinkAccountActivity instance, HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
