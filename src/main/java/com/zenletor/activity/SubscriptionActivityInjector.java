/*
 * Writes an AnalyticsTracker, SharedPreferences and a Billing object straight into a
 * SubscriptionActivity's tracker, prefs and helper fields; injectBus is the method that supplies
 * the Billing.
 */
package com.zenletor.activity;

import android.content.SharedPreferences;

import com.zenletor.analytics.AnalyticsTracker;

import org.solovyev.android.checkout.Billing;

public final class SubscriptionActivityInjector {
  public static void injectService(SubscriptionActivity instance, AnalyticsTracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectPreferences(SubscriptionActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectBus(SubscriptionActivity instance, Billing helper) {
    instance.helper = helper;
  }
}
