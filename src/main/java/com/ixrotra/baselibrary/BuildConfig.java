package com.ixrotra.baselibrary;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.ixrotra.baselibrary";
  public static final String LIBRARY_PACKAGE_NAME = "com.ixrotra.baselibrary";
  public static final String BUILD_TYPE = "build_product";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String API_HOST = "https://service-api-v3.lease-app.example/api/";
  public static final String API_HOST_WEEX = "https://service-weex-v3.lease-app.example/";
  public static final String BUSINESS_URL = "https://app-download.lease-app.example/lease-h5/bussiness-data/dist/index.html";
}
