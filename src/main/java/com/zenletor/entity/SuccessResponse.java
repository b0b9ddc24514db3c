/*
 * Generic success reply with a status flag, message, type and notification id.
 */
package com.zenletor.entity;

public class SuccessResponse {
    public boolean status;
    public String message;
    public String type;
    public String notificationId;
}
