package com.braviro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.braviro";
  /**
   * @deprecated Use {@link #LIBRARY_PACKAGE_NAME}.
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.braviro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
