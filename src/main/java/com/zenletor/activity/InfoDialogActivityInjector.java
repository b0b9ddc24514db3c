/*
 * Stores the given AnalyticsTracker in an InfoDialogActivity's analytics field through
 * injectService.
 */
package com.zenletor.activity;

import com.zenletor.analytics.AnalyticsTracker;

public final class InfoDialogActivityInjector {
  public static void injectService(InfoDialogActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}
