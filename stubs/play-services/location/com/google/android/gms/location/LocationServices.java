// Stand-in for Google Play services Location (com.google.android.gms:play-services-location):
// entry point of the location APIs. The fused provider is served by Android's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
