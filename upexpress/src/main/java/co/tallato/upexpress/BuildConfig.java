package co.tallato.upexpress;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.tallato.upexpress";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "upe";
  public static final int VERSION_CODE = 10451;
  public static final String VERSION_NAME = "1.4.51";
  public static final Boolean USE_MS_LOGIN = false;
  public static final boolean MULTI_LANGUAGE_SUPPORT = true;
  public static final String ORGANIZATION_NAME = "Union Pearson Express";
  public static final boolean IS_PAYPAL_ENABLED = false;
  public static final boolean USES_ACCOUNT_PHOTO = false;
  public static final boolean USES_SPLIT_PAYMENTS = false;
}
