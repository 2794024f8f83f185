/*
 * Static entry points for Wear: pushing the session token as config, deciding whether a push is
 * needed, serving internet-access channels and discovering watches by capability. sendConfig and
 * needsConfigSync are linked through the lastsyncversion preference, which ConfigSyncCallback
 * writes after a successful upload.
 */
package de.talnolor.wear;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.PutDataMapRequest;

import de.talnolor.app.AppConfig;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.utils.AppHelper;

public class WearUtils {
  public static boolean syncEnabled = false;

  public static void sendConfig(@NonNull Context context, @Nullable WearCallback callback) {
    PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/talnolor/config/update");
    // The value stored under configbytes is the session token from AppConfig.
    dataMapRequest.getDataMap().putString("configbytes", AppConfig.getInstance().getSessionToken());
    dataMapRequest.getDataMap().putLong("system", System.currentTimeMillis());
    dataMapRequest.setUrgent();

    WearApiClient client = new WearApiClient(context);
    client.putDataItem(dataMapRequest, new ConfigSyncCallback(callback));
  }

  public static boolean needsConfigSync(@NonNull Context context) {
    // Debug builds skip the stored version and always report that a sync is needed.
    if (!AppHelper.isDebugBuild()) {
      Preferences preferences = AppStorage.getPreferences("WearUtils");
      if (preferences.contains("lastsyncversion")) {
        int lastSyncVersion = Integer.parseInt(preferences.get("lastsyncversion"));
        int currentVersion = AppHelper.getVersionCode();

        // For example, a stored 41 with current version code 42 returns true, and equal values
        // return false. The stored text must parse as an integer.
        return lastSyncVersion != currentVersion;
      }
    }
    // Reached in debug builds or when no successful sync has been recorded yet.
    return true;
  }

  public static void openInternetChannel(@NonNull Context context, Channel channel, @Nullable WearCallback callback) {
    WearApiClient client = new WearApiClient(context);
    // The handler receives the same client so it can open the output channel for the reply on it.
    client.openInputChannel(channel, new ChannelResultHandler(context, client, channel));
  }

  public static void registerWearDevice(@NonNull Context context, @Nullable ConnectionListener listener) {
    WearApiClient client = new WearApiClient(context);
    // Looks up nodes with the wear_device capability; the listener may be null and is wrapped in
    // NodeDiscoveryCallback.
    client.getCapability("wear_device", new NodeDiscoveryCallback(listener));
  }

}
