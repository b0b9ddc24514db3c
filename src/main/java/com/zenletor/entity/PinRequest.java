/*
 * Request body with one force flag, false unless the boolean constructor sets it.
 */
package com.zenletor.entity;

public class PinRequest {
    public boolean force;

    public PinRequest() {
        force = false;
    }

    public PinRequest(boolean value) {
        force = value;
    }
}
