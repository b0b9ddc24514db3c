/*
 * Dealer record with address, opening hours, phone, image link and coordinates, read from explicit
 * keys such as country_code and image_url.
 */
package com.zenletor.entity.content;

import com.google.gson.annotations.SerializedName;

public class TDealer {

    @SerializedName("id")
    public long id;
    @SerializedName("active")
    public boolean active;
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
     * Primitive doubles default to 0.0 when the key is missing; THotSpot reads its coordinates
     * from capitalised keys instead.
     */
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("name")
    public String name;
    @SerializedName("phone")
    public String phone;
    @SerializedName("image_url")
    public String imageUrl;
}
