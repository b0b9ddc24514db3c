/*
 * Top-level configuration record that groups a status string, version bounds, a list of feature
 * toggles, per-country support contacts and oneMovie data.
 */
package com.zenletor.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Config {
    /**
     * These are the expected values for status, but the field is a plain String and accepts any
     * value.
     */
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_SHUTDOWN = "shutdown";
    public static final String STATUS_OFFLINE = "offline";

    public String status;

    public AppVersion versions;

    public ArrayList<Feature> features;

    public SupportContacts contacts;

    @SerializedName("oneMovie")
    public FreeMovieData oneMovie;
}
