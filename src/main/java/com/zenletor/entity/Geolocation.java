/*
 * Location record with country, region, city, network and coordinate details, where the key
 * ip_address maps to ipAddress. The constants give two- and three-letter codes for three
 * countries.
 */
package com.zenletor.entity;

import com.google.gson.annotations.SerializedName;

public class Geolocation {
    public static final String LOCATION_ISO_NIGERIA = "ng";
    public static final String LOCATION_ISO_US= "us";
    public static final String LOCATION_ISO_SOUTH_AFRICA = "za";
    public static final String LOCATION_ISO_THREE_NIGERIA = "nga";
    public static final String LOCATION_ISO_THREE_US = "usa";
    public static final String LOCATION_ISO_THREE_SOUTH_AFRICA = "zaf";

    public String country;
    public String iso;
    public String continent;
    public String region;
    public String city;
    public String isp;
    public String organization;
    /**
     * Boxed Doubles stay null when coordinates are absent, unlike Location's primitive floats,
     * which read 0.
     */
    public Double latitude;
    public Double longitude;
    @SerializedName("ip_address")
    public String ipAddress;
}
