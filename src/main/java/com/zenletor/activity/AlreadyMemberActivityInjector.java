/*
 * Stores the given HelpCallUtils, null included, in an AlreadyMemberActivity's helpCallUtils
 * field.
 */
package com.zenletor.activity;

import com.zenletor.util.HelpCallUtils;

public final class AlreadyMemberActivityInjector {
  public static void injectHelpCallUtils(AlreadyMemberActivity instance, HelpCallUtils helpCallUtils) {
    instance.helpCallUtils = helpCallUtils;
  }
}
