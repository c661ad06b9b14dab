package com.bridatro.cb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bridatro.cb";
  public static final String BUILD_TYPE = "release";
  // Field from build type: release
  public static final boolean FinalRelease = true;
  // Field from default config.
  public static final String VERSION_NAME = "0.1.2";
  // Field from default config.
  public static final int VERSION_CODE = 10;
}
