package com.zenletor.entity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LOG_PACKAGE_ID = "irokoPlus";
  public static final String APPLICATION_ID = "com.zenletor.entity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "canal";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String PACKAGE_NAME = "com.zenletor.plus";
}
