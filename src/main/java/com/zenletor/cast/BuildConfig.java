package com.zenletor.cast;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenletor.cast";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "canal";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String CAST_RECEIVER_ID = "YOUR_CAST_RECEIVER_ID";
}
