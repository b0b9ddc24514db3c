package com.zenletor.entity;

/**
 * Reply that only tells whether the call succeeded.
 */
public class Success {
    public boolean success;
}
