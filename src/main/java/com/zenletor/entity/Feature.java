/*
 * Named on/off toggle listed in Config.features; the constants are known values for name.
 */
package com.zenletor.entity;

public class Feature {
    public static final String P2P = "p2p";
    public static final String CHROMECAST = "chromecast";
    public static final String LICENSE_RENEWER = "license_renewer";
    public String name;
    public boolean active;
}
