/*
 * Holds two integer version numbers, latest and minimum, read from Config.versions.
 */
package com.zenletor.entity;

public class AppVersion {
    public int latest;
    public int minimum;
}
