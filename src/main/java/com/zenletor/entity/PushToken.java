package com.zenletor.entity;

/**
 * The device's push registration token, sent to and echoed by the server.
 */
public class PushToken {
    public String token;
}
