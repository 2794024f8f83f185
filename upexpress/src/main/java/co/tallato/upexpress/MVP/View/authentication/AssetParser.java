/*
 * Loads locale-specific JSON form definitions bundled as app assets and parses them with the SDK's
 * shared Gson into Response objects. Each public loader fills a file-name pattern with a locale
 * code and returns the parsed formly list. getClazz tries the exact code, then the language part
 * before the first dash, then English. readAssetFile returns null for an unreadable asset, which
 * drives that fallback, and getDeviceLocale supplies a code limited to en or fr.
 */
package co.tallato.upexpress.MVP.View.authentication;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.tallato.sdk.GsonFactory;
import co.tallato.sdk.authentication.model.Response;
import co.tallato.sdk.authentication.model.formly.Formly;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton public class AssetParser {
  /**
   * Each %s is replaced with a locale code, e.g. en gives formly_sign_in_en.json.
   */
  private static final String FORMLY_SIGN_IN = "formly_sign_in_%s.json";
  private static final String FORMLY_SIGN_UP = "formly_sign_up_%s.json";
  private static final String FORMLY_FORGOT_PASSWORD = "formly_forgot_password_%s.json";
  private static final String FORMLY_CHANGE_PASSWORD = "formly_change_password_%s.json";
  private static final String FORMLY_ACCOUNT_MANAGEMENT = "formly_account_management_%s.json";
  private static final String CONF = "conf.json";
  private final Context context;

  @Inject public AssetParser(Application application) {
    // Keeps the application context rather than the passed object itself, for the lifetime of this
    // singleton.
    this.context = application.getApplicationContext();
  }

  private Gson getGson() {
    return GsonFactory.getGson();
  }

  @Nullable private String readAssetFile(@NonNull String fileName) {
    String json = null;
    try {
      InputStream is = context.getResources().getAssets().open(fileName);
      // Sizes the buffer from available() and reads once, decoding the whole asset as UTF-8.
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      json = new String(buffer, "UTF-8");
    } catch (IOException e) {
      Timber.d("readAssetFile: ");
      //Asset file is not available for the current locale...
      //No Issues...
    }
    return json;
  }

  @NonNull
  public List<Formly> loadDefaultSignInFormList(@NonNull String localeCode) {
    return getClazz(FORMLY_SIGN_IN, localeCode, Response.class)
        .getData().getFormly();
  }

  @NonNull
  public List<Formly> loadDefaultForgotPasswordFormList(@NonNull String localeCode) {
    return getClazz(FORMLY_FORGOT_PASSWORD, localeCode, Response.class)
        .getData().getFormly();
  }

  public List<Formly> loadDefaultSignUpFormList(String localeCode) {
    return getClazz(FORMLY_SIGN_UP, localeCode, Response.class)
        .getData().getFormly();
  }


  public List<Formly> loadDefaultChangePasswordFormList(String localeCode) {
    return getClazz(FORMLY_CHANGE_PASSWORD, localeCode, Response.class)
        .getData().getFormly();
  }


  public List<Formly> loadDefaultAccountManagementFormList(String localeCode) {
    return getClazz(FORMLY_ACCOUNT_MANAGEMENT, localeCode, Response.class)
        .getData().getFormly();
  }

  private <T> T getClazz(String name, String localeCode, Class<T> clazz) {
    String tempFile = readAssetFile(String.format(name, localeCode));
    if (tempFile != null) {
      return getGson().fromJson(tempFile, clazz);
    }
    // Example: fr-CA first tries formly_sign_in_fr-CA.json, then formly_sign_in_fr.json, then
    // formly_sign_in_en.json; a code without a dash retries the same name here.
    int dashIndex = localeCode.indexOf("-");
    String tempLocaleCode = dashIndex >= 0 ? localeCode.substring(0, dashIndex) : localeCode;
    tempFile = readAssetFile(String.format(name, tempLocaleCode));
    if (tempFile != null) {
      return getGson().fromJson(tempFile, clazz);
    }
    tempFile = readAssetFile(String.format(name, "en"));
    return getGson().fromJson(tempFile, clazz);
  }

  public String getDeviceLocale() {
    String locale = Locale.getDefault().getLanguage();
    // Any other default language, e.g. es, falls back to en.
    if (!(Objects.equals(locale, "en") || Objects.equals(locale, "fr"))) {
      locale = "en";
    }
    return locale;
  }
}
