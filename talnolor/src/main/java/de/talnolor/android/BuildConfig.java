package de.talnolor.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.talnolor.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "demo";
  public static final int VERSION_CODE = 1000049;
  public static final String VERSION_NAME = "2.1.4 (49)";
  public static final String BUILD_VERSION_LABEL = "Sample Transit demo";
  public static final String BUILD_FLAVOR_NAME = "demo";
  public static final String BUILD_VERSION_LABEL_FULL = "Sample Transit demo";
  public static final String BUILD_YEAR = "2017";
  public static final String BUILD_DEVELOP_INFO = "";
  public static final String BUILD_GIT_COMMIT = "9dd372b6b88e875b4cc5f8c7affad8e1e60d3283";
  public static final boolean HAS_WEAR = false;
}
