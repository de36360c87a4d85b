package com.aldato.appv2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.thombox.thombox";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "thomson";
  public static final int VERSION_CODE = 3581;
  public static final String VERSION_NAME = "3.0";
}
