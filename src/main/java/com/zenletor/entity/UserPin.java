/*
 * Carries a PIN string under the key pin; the no-argument constructor leaves it null.
 */
package com.zenletor.entity;

import com.google.gson.annotations.SerializedName;

public class UserPin {
    @SerializedName("pin")
    public String pin;

    public UserPin() {

    }

    public UserPin(String mPin) {
        pin = mPin;
    }
}
