/*
 * Support contact strings for each country, read from the keys za, ng and us, which match the
 * Geolocation ISO constants.
 */
package com.zenletor.entity;

import com.google.gson.annotations.SerializedName;

public class SupportContacts {
    @SerializedName("za")
    public String southAfrica;
    @SerializedName("ng")
    public String nigeria;
    @SerializedName("us")
    public String unitedStates;
}
