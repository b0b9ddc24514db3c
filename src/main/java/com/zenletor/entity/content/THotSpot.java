/*
 * Hotspot record with the same location fields as TDealer, plus a type string and details text,
 * each read from an explicit key.
 */
package com.zenletor.entity.content;

import com.google.gson.annotations.SerializedName;

public class THotSpot {

    @SerializedName("id")
    public long id;
    @SerializedName("active")
    public boolean active;
    @SerializedName("type")
    public String type;
    @SerializedName("country")
    public String country;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("town")
    public String town;
    @SerializedName("address")
    public String address;
    @SerializedName("hours")
    public String hours;
    /**
     * Every other key here is lowercase, but Latitude and Longitude are capitalised. Gson matches
     * names case-sensitively, so lowercase keys would leave both at 0.0.
     */
    @SerializedName("Latitude")
    public double latitude;
    @SerializedName("Longitude")
    public double longitude;
    @SerializedName("details")
    public String details;
    @SerializedName("phone")
    public String phone;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("name")
    public String name;
}
