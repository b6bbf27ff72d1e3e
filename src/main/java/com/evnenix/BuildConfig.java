package com.evnenix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evnenix.rakshabandhan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "RakshaBandhan";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
