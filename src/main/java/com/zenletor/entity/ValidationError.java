/*
 * One validation failure: a code plus a list of message strings.
 */
package com.zenletor.entity;

import java.util.List;

public class ValidationError {

    public String code;
    public List<String> message;
}
