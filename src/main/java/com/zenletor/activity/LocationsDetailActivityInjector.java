/*
 * Gives a LocationsDetailActivity a LocationSource as its location handler and a Picasso image
 * loader, each passed through a setter.
 */
package com.zenletor.activity;

import com.squareup.picasso.Picasso;
import com.zenletor.core.ui.LocationSource;

public final class LocationsDetailActivityInjector {
  public static void injectView(LocationsDetailActivity instance, LocationSource view) {
    instance.setLocationHandler(view);
  }

  public static void injectPicasso(LocationsDetailActivity instance, Picasso picasso) {
    instance.setPicasso(picasso);
  }
}
