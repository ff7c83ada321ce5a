package com.pridarel.buyu.aligames;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pridarel.buyu.aligames";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jiuyou";
  public static final int VERSION_CODE = 3927;
  public static final String VERSION_NAME = "3.9.26";
}
