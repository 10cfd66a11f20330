/*
 * Build-time constants for the release build: debugging off, the application id, build type, an
 * empty flavor, and version values.
 */
package com.dorneno.community;

/**
 * Fields from build type: release
 */
public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorneno.community";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "2.2.0";
}
