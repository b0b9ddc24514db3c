package com.zenletor.activity;

import com.f.a.u;
import com.zenletor.core.ui.LocationSource;

public final class LocationsDetailActivityInjector {
  public static void injectView(LocationsDetailActivity instance, LocationSource view) {
    instance.setLocationHandler(view);
  }

  public static void injectPicasso(LocationsDetailActivity instance, u picasso) {
    instance.setPicasso(picasso);
  }
}
