/*
 * Static helper that passes a GoogleApiClient to a LocationMapFragment through its setter.
 */
package com.zenletor.fragment;

import com.google.android.gms.common.api.GoogleApiClient;

public final class ApiClientBridge {
    public static void setApiClient(LocationMapFragment instance, GoogleApiClient apiClient) {
        instance.setGoogleApiClient(apiClient);
    }
}
