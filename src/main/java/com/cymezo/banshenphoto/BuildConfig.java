package com.cymezo.banshenphoto;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cymezo.banshenphoto";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "banshenphotoHuawei";
  public static final int VERSION_CODE = 318;
  public static final String VERSION_NAME = "3.1.8";
  public static final String FLAVOR_APP = "banshenphoto";
  public static final String FLAVOR_CHANNEL = "huawei";
  public static final String FLAVOR_market = "huawei";
  public static final String CHANNEL = "huawei";
  public static final String API_BASE_URL = "https://idp.photo-service.example/ipd/";
  public static final String PHOTO_STUDIO_URL = "https://photostudio.photo-service.example/";
}
