/*
 * Location snapshot with the same descriptive fields as Geolocation, but with float coordinates
 * and a long timeStamp, plus a readable toString.
 */
package com.zenletor.entity;

public class Location {
    public String ipAddress;
    public String country;
    public String iso;
    public String continent;
    public String region;
    public String city;
    public String isp;
    public String organization;
    /**
     * Primitive floats default to 0 when unset, so an unset position reads as 0,0.
     */
    public float latitude;
    public float longitude;
    public long timeStamp;

    @Override
    public String toString() {
        // String fields are quoted and numbers are not; null strings print as ipAddress='null'.
        return "Location{" +
                "ipAddress='" + ipAddress + '\'' +
                ", country='" + country + '\'' +
                ", iso='" + iso + '\'' +
                ", continent='" + continent + '\'' +
                ", region='" + region + '\'' +
                ", city='" + city + '\'' +
                ", isp='" + isp + '\'' +
                ", organization='" + organization + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
