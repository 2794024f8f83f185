/*
 * Wraps an optional caller callback for the config upload in WearUtils.sendConfig. On success it
 * first stores the current app version code under lastsyncversion in the WearUtils preferences,
 * the value needsConfigSync compares against, and then forwards the result. Unavailability and
 * errors are logged in debug builds and forwarded. A null inner callback is allowed throughout.
 */
package de.talnolor.wear;

import android.util.Log;

import com.google.android.gms.common.api.Result;

import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.utils.AppHelper;

final class ConfigSyncCallback implements WearCallback {
  final WearCallback callback;

  ConfigSyncCallback(WearCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onResult(Result result) {
    Preferences preferences = AppStorage.getPreferences("WearUtils");
    preferences.put("lastsyncversion", "" + AppHelper.getVersionCode());
    if (callback != null) {
      callback.onResult(result);
    }
  }

  @Override
  public void onUnavailable() {
    if (AppHelper.isDebugBuild()) {
      Log.e("WearUtils", "Tried sending config to wear. Wear is not available");
    }
    if (callback != null) {
      callback.onUnavailable();
    }
  }

  @Override
  public void onError(String errorMessage) {
    if (AppHelper.isDebugBuild()) {
      Log.e("WearUtils", "Error sending config to wear: " + errorMessage);
    }
    if (callback != null) {
      callback.onError(errorMessage);
    }
  }
}
