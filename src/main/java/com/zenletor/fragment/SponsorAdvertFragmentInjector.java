package com.zenletor.fragment;

import com.squareup.picasso.Picasso;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.AppConfigStore;

public final class SponsorAdvertFragmentInjector {
  public static void injectPicasso(SponsorAdvertFragment instance, Picasso picasso) {
    instance.setPicasso(picasso);
  }

  public static void injectConfigHandler(SponsorAdvertFragment instance, AppConfigStore configHandler) {
    instance.setConfigHandler(configHandler);
  }

  public static void injectAnalyticsManager(SponsorAdvertFragment instance, AnalyticsTracker analyticsManager) {
    instance.setAnalyticsManager(analyticsManager);
  }
}
