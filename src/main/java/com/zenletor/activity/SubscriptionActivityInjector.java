package com.zenletor.activity;

import android.content.SharedPreferences;

import com.zenletor.analytics.AnalyticsTracker;

import org.c.a.a.f_2;

public final class SubscriptionActivityInjector {
  public static void injectService(SubscriptionActivity instance, AnalyticsTracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectPreferences(SubscriptionActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectBus(SubscriptionActivity instance, f_2 helper) {
    instance.helper = helper;
  }
}
