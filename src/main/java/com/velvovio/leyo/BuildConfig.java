package com.velvovio.leyo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velvovio.leyo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fxr";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.3";
}
