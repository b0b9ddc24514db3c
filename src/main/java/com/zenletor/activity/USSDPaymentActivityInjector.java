package com.zenletor.activity;

import com.f.a.u;
import com.zenletor.analytics.AnalyticsTracker;

public final class USSDPaymentActivityInjector {
  public static void injectPicasso(USSDPaymentActivity instance, u picasso) {
    instance.picasso = picasso;
  }

  public static void injectService(USSDPaymentActivity instance, AnalyticsTracker tracker) {
    instance.tracker = tracker;
  }
}
