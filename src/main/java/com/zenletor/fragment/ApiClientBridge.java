package com.zenletor.fragment;

public final class ApiClientBridge {
    /**
     * Passes the API client to LocationMapFragment through its setter.
     */
    public static void setApiClient(LocationMapFragment instance, com.google.android.gms.common.api.f_2 apiClient) {
        instance.setGoogleApiClient(apiClient);
    }
}
