package ee.ut.ridango.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ee.ut.ridango.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "swe";
  public static final int VERSION_CODE = 2016122923;
  public static final String VERSION_NAME = "1.9.2";
}
