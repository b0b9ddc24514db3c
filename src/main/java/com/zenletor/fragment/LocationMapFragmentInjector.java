package com.zenletor.fragment;

import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationMapFragmentInjector {
  public static void injectGoogleApiClient(LocationMapFragment instance, GoogleApiClient googleApiClient) {
    instance.setGoogleApiClient(googleApiClient);
  }
}
