/*
 * Writes a Picasso loader and an AnalyticsTracker straight into a USSDPaymentActivity's picasso
 * and tracker fields.
 */
package com.zenletor.activity;

import com.squareup.picasso.Picasso;
import com.zenletor.analytics.AnalyticsTracker;

public final class USSDPaymentActivityInjector {
  public static void injectPicasso(USSDPaymentActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectService(USSDPaymentActivity instance, AnalyticsTracker tracker) {
    instance.tracker = tracker;
  }
}
