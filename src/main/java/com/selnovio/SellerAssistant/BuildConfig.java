package com.selnovio.SellerAssistant;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selnovio.SellerAssistant";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "SellerAssistant";
  public static final int VERSION_CODE = 70;
  public static final String VERSION_NAME = "2.8.3.0";
}
