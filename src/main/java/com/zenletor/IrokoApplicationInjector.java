package com.zenletor;

import android.content.SharedPreferences;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.logic.UserRepository;
import com.zenletor.logic.subscription.UserSubscriptionState;
import com.zenletor.util.PushNotificationHelper;

public final class IrokoApplicationInjector {
  public static void injectSharedPreferences(IrokoApplication instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectNotificationManager(IrokoApplication instance, PushNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectAppSetupHelper(IrokoApplication instance, PushNotificationHelper appSetupHelper) {
    instance.appSetupHelper = appSetupHelper;
  }

  public static void injectUserSessionManager(IrokoApplication instance, UserRepository userSessionManager) {
    instance.userSessionManager = userSessionManager;
  }

  public static void injectAnalyticsTracker(IrokoApplication instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectLocaleUpdater(IrokoApplication instance, UserSubscriptionState localeUpdater) {
    instance.localeUpdater = localeUpdater;
  }
}
