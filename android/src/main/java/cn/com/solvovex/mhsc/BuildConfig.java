package cn.com.solvovex.mhsc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.solvovex.bacchus_beehive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nymph";
  public static final int VERSION_CODE = 1071;
  public static final String VERSION_NAME = "1.0.7.1";
}
