package com.zenletor.fragment;

import com.squareup.picasso.Picasso;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.LocationSource;

public final class LocationsListFragmentInjector {
  public static void injectLocationHandler(LocationsListFragment instance, LocationSource locationHandler) {
    instance.locationHandler = locationHandler;
  }

  public static void injectAnalyticsManager(LocationsListFragment instance, AnalyticsTracker analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectPicasso(LocationsListFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
