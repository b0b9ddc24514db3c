/*
 * Sets the package-private analytics field on an already constructed UserRepository.
 */
package com.zenletor.logic;

import com.zenletor.analytics.AnalyticsTracker;

public final class UserRepositoryInjector {
  public static void injectAnalytics(UserRepository instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}
