package com.lanrilia.lib_common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lanrilia.lib_common";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 120;
  public static final String VERSION_NAME = "1.2.0";
  public static final String BUGLY_APP_ID = "";
}
