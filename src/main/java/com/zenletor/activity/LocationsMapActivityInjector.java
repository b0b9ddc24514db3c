/*
 * Gives a LocationsMapActivity its SharedPreferences as app preferences and a LocationSource as
 * its location handler, each passed through a setter.
 */
package com.zenletor.activity;

import android.content.SharedPreferences;

import com.zenletor.core.ui.LocationSource;

public final class LocationsMapActivityInjector {
  public static void injectPreferences(LocationsMapActivity instance, SharedPreferences preferences) {
    instance.setAppPreferences(preferences);
  }

  public static void injectView(LocationsMapActivity instance, LocationSource view) {
    instance.setLocationHandler(view);
  }
}
