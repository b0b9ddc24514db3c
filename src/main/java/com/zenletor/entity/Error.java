/*
 * API error body with an HTTP code, message, code string, per-field validation errors and a device
 * list.
 */
package com.zenletor.entity;

import java.util.List;

public class Error {

    public int httpCode;

    public String message;

    public String code;

    public List<ValidationError> validationErrors;
    public List<String> devices;
}
