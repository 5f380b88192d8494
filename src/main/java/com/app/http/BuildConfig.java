package com.app.http;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.app.http";
  /**
   * @deprecated Use {@link #LIBRARY_PACKAGE_NAME} instead
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.app.http";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from default config.
  public static final String ApiUrl = "https://api.medapp.example/";
  public static final String ApisUrlNet = "http://api.medapp.example/";
  public static final String ApisUrlSearch = "https://gateway.medapp.example/";
  public static final String ApisUrlUser = "https://gateway.medapp.example/";
  public static final String UpLoadFile = "http://files.medapp.example/jFile/upload";
}
