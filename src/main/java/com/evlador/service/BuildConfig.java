package com.evlador.service;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "build_product";
  public static final String APPLICATION_ID = "com.evlador.service";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 303;
  public static final String VERSION_NAME = "3.0.3";
}
