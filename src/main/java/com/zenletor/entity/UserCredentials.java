/*
 * Login credential body. credentialType takes one of the CREDENTIAL_TYPE constants, and scope
 * defaults to "mobile". Device id and name are sent under snake_case keys.
 */
package com.zenletor.entity;

import com.google.gson.annotations.SerializedName;

public class UserCredentials {

    public String scope = "mobile";

    /**
     * Defaults to 1, the value of CREDENTIAL_TYPE_PHONE. As a plain int, it is not limited to the
     * four constants below.
     */
    @SerializedName("credential_type")
    public int credentialType = 1;

    public String phone;

    public String pin;

    public String username;


    public String email;

    public String password;

    @SerializedName("fb_id")
    public String facebookId;

    public boolean force;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("device_name")
    public String deviceName;


    public static final int CREDENTIAL_TYPE_PHONE = 1;
    public static final int CREDENTIAL_TYPE_USERNAME = 2;
    public static final int CREDENTIAL_TYPE_EMAIL = 3;
    public static final int CREDENTIAL_TYPE_FACEBOOK = 4;
}
