/*
 * Static entry points that set the location list fragment's location source, analytics tracker and
 * Picasso instance through its protected final setters. These setters are reachable here because
 * this class shares the fragment's package.
 */
package com.zenletor.fragment;

import com.squareup.picasso.Picasso;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.LocationSource;

public final class LocationsFragmentBridge {
    public static void setLocationHandler(LocationsListFragment instance, LocationSource locationSource) {
        instance.setLocationHandler(locationSource);
    }

    public static void setAnalyticsManager(LocationsListFragment instance, AnalyticsTracker tracker) {
        instance.setAnalyticsManager(tracker);
    }
    
    public static void setPicasso(LocationsListFragment instance, Picasso picasso) {
        instance.setPicasso(picasso);
    }
}
