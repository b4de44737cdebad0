package com.dorrinia.rememberton_template;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Rememberton";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comRememberton";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "3.0.22";
}
