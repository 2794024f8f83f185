package de.talnolor.wear;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.data.Connection2;
import de.talnolor.data.Location2;
import de.talnolor.data.codec.ConnectionCodec;
import de.talnolor.data.favorite.ConnectionList;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.HistoryEntry;
import de.talnolor.data.takemethere.StopList;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.utils.StringUtil;
import de.talnolor.utils.TakeMeThereIconFactory;

import java.io.ByteArrayOutputStream;

public class WearSync {
  @SuppressLint("StaticFieldLeak")
  private static WearSync instance;

  /**
   * Held for the singleton's lifetime; the static instance field keeps it reachable.
   */
  private Context context;
  /**
   * The first entry marks the home item. The array is empty when take-me-there is disabled, so
   * then no item counts as home.
   */
  private String[] takeMeThereIds;

  /**
   * Only the first call creates the instance; later calls, even with another context, change
   * nothing.
   */
  public static void initialize(Context context) {
    if (instance == null) {
      instance = new WearSync(context);
    }
  }

  /**
   * Returns null until initialize has run.
   */
  public static WearSync getInstance() {
    return instance;
  }

  private WearSync(Context context) {
    this.context = context;

    if (AppSettings.getInstance().isTakeMeThereEnabled()) {
      takeMeThereIds = context.getResources().getStringArray(R.array.haf_takemethere_icon_ids);
    }
    else {
      takeMeThereIds = new String[0];
    }
  }

  // !!! TakeMeThere !!!
  public void sendTakeMeThereItem(TakeMeThereItem item, @Nullable WearCallback callback) {
    // An item whose icon id equals the first configured id is the home location. It goes to
    // /talnolor/home_loc instead of being sent as a regular item.
    if (takeMeThereIds != null && takeMeThereIds.length > 0) {
      String icon = item.getInitials();
      if (icon != null && icon.equals(takeMeThereIds[0])) {
        sendHomeLocation(item.getLocation(), callback);
        return;
      }
    }
    Drawable iconDrawable = new TakeMeThereIconFactory(context).createIcon(item);
    if (!(iconDrawable instanceof BitmapDrawable)) {
      // The icon must be a BitmapDrawable; otherwise the exception is thrown before anything is
      // sent.
      throw new ClassCastException("Expected BitmapDrawable for TakeMeThereItem");
    }
    Bitmap bitmapIcon = ((BitmapDrawable) iconDrawable).getBitmap();
    Location2 loc = item.getLocation();
    String name = item.getName();

    // The path ends in the item name, so items with equal names share one data item and a later
    // put replaces the earlier one.
    PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/talnolor/takemethere/" + item.getName());
    DataMap dataMap = dataMapRequest.getDataMap();
    // The timestamp makes each put differ from the previous one, so the data layer sees a change
    // even when the other fields are unchanged; the other sends use it the same way.
    dataMap.putLong("system", System.currentTimeMillis());
    dataMap.putString("item_name", name);
    dataMap.putInt("item_pos", item.getListPosition());
    // Without a location, location_name and location are left out of the map.
    if (loc != null) {
      dataMap.putString("location_name", loc.getName());
      dataMap.putString("location", loc.getEncoded());
    }
    if (bitmapIcon != null) {
      Asset asset = bitmapToAsset(bitmapIcon);
      dataMap.putAsset("item_bitmap", asset);
    }
    dataMapRequest.setUrgent();

    WearApiClient client = new WearApiClient(context);
    client.putDataItem(dataMapRequest, new WearCallbackForwarderB(this, callback));
  }


  public void requestTakeMeThereItem(String name, String iconId, @Nullable WearCallback callback) {
    // The home entry maps to /talnolor/home_loc. Any other name deletes the data item at its own
    // takemethere path.
    if (takeMeThereIds != null && takeMeThereIds.length > 0 && iconId != null && iconId.equals(takeMeThereIds[0])) {
      requestHomeLocation(callback);
    }
    else {
      Uri uri = new Uri.Builder().scheme("wear").path("/talnolor/takemethere/" + name).build();
      WearApiClient client = new WearApiClient(context);
      client.deleteDataItems(uri, false, new WearCallbackForwarderC(this, callback));
    }
  }

  public void requestTakeMeThereList(@Nullable WearCallback callback) {
    // Same as the single-item request, but for the whole /talnolor/takemethere path, with true passed
    // instead of false.
    Uri uri = new Uri.Builder()
        .scheme("wear")
        .path("/talnolor/takemethere")
        .build();

    WearApiClient client = new WearApiClient(context);
    client.deleteDataItems(uri, true, new WearCallbackForwarderE(this, callback));
  }

  public void sendTakeMeThereItems(@Nullable WearCallback callback) {
    StopList stopList = StopList.getInstance();
    if (stopList != null) {
      // Each item goes separately through sendTakeMeThereItem with the same callback. The home
      // item therefore lands on /talnolor/home_loc, and an icon that is not a bitmap stops the
      // loop with an exception.
      for (int i = 0; i < stopList.size(); i += 1) {
        sendTakeMeThereItem(stopList.getItem(i), callback);
      }
    }
  }


  private Asset bitmapToAsset(Bitmap bitmap) {

    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    // PNG is lossless, so compress ignores the quality value 100.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
    byte[] byteArray = byteStream.toByteArray();

    return Asset.createFromBytes(byteArray);
  }

  // !!! History !!!
  public void sendHistoryItem(HistoryEntry entry, @Nullable WearCallback callback) {
    Location2 loc = entry.getLocation();
    // The entry must have a location. Its name becomes both the path suffix and item_name, so
    // entries whose locations share a name overwrite each other.
    String name = loc.getName();
    PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/talnolor/history/" + name);
    DataMap dataMap = dataMapRequest.getDataMap();
    dataMap.putLong("system", System.currentTimeMillis());
    dataMap.putString("item_name", name);
    // Positions count down from 100000: index 0 gives 100000 and index 5 gives 99995, so lower
    // indices get higher positions.
    dataMap.putInt("item_pos", 100000 - entry.getIndex());
    dataMap.putString("location", loc.getEncoded());
    dataMapRequest.setUrgent();

    new WearApiClient(context).putDataItem(dataMapRequest, new WearCallbackForwarderF(this, callback));
  }

  public void requestHistoryItem(String name, @Nullable WearCallback callback) {
    Uri uri = new Uri.Builder().scheme("wear").path("/talnolor/history/" + name).build();
    WearApiClient client = new WearApiClient(context);
    client.deleteDataItems(uri, false, new WearCallbackForwarderG(this, callback));
  }

  public void sendHistoryItems(@Nullable WearCallback callback) {
    ConnectionList connectionList = FavoriteManager.getHistory();
    for (int i = 0; i < connectionList.size(); i += 1) {
      // Every history item is cast to HistoryEntry, and only those marked favourite are sent, one
      // put each.
      HistoryEntry item = (HistoryEntry) connectionList.getItem(i);
      if (item.isFavorite()) {
        sendHistoryItem(item, callback);
      }
    }
  }

  public void requestHistoryList(@Nullable WearCallback callback) {
    Uri uri = new Uri.Builder()
        .scheme("wear")
        .path("/talnolor/history")
        .build();

    WearApiClient client = new WearApiClient(context);
    // Deletes under the whole /talnolor/history path with true, the history counterpart of
    // requestTakeMeThereList.
    client.deleteDataItems(uri, true, new WearCallbackForwarderH(this, callback));
  }

  public void sendHomeLocation(Location2 loc, @Nullable WearCallback callback) {
    PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/talnolor/home_loc");
    DataMap dataMap = dataMapRequest.getDataMap();
    dataMap.putLong("system", System.currentTimeMillis());
    // The home location is stored as its encoded form plus its name, so loc must not be null.
    dataMap.putString("homelocbytes", loc.getEncoded());
    dataMap.putString("homelocname", loc.getName());
    dataMapRequest.setUrgent();

    new WearApiClient(context).putDataItem(dataMapRequest, new WearCallbackForwarderI(this, callback));
  }

  public void requestHomeLocation(@Nullable WearCallback callback) {
    Uri uri = new Uri.Builder().scheme("wear").path("/talnolor/home_loc").build();
    WearApiClient client = new WearApiClient(context);
    client.deleteDataItems(uri, false, new WearCallbackForwarderJ(this, callback));
  }

  // !!! Dashboard !!!
  public void sendDashboardConnection(@NonNull Connection2 connection, @Nullable WearCallback callback) {
    // The phone writes under connection_phone while the listener reads connection_wear, so a write
    // here does not reach the listener's dashboard case.
    PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/talnolor/dashboard/connection_phone");
    DataMap dataMap = dataMapRequest.getDataMap();
    // Encoded with ConnectionCodec and then turned into bytes, the reverse of what
    // WearCommunicationListener does with the watch's bytes.
    byte[] connectionData = StringUtil.stringToBytes(ConnectionCodec.encode(connection));
    dataMap.putByteArray("dashboard_connection", connectionData);
    dataMapRequest.setUrgent();
    dataMap.putLong("system", System.currentTimeMillis());
    new WearApiClient(context).putDataItem(dataMapRequest, new WearCallbackForwarderK(this, callback));
  }

  public void clearDashboardConnection(@Nullable WearCallback callback) {
    PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/talnolor/dashboard/connection_phone");
    DataMap dataMap = dataMapRequest.getDataMap();
    dataMap.putLong("system", System.currentTimeMillis());
    // A null byte array stands for a cleared connection; the fresh timestamp still makes this put
    // a change.
    dataMap.putByteArray("dashboard_connection", null);
    dataMapRequest.setUrgent();

    new WearApiClient(context).putDataItem(dataMapRequest, new WearCallbackForwarderL(this, callback));
  }

  public static void runInBackground() {
    // Every call starts a new, untracked thread running WearStartupTask.
    new Thread(new WearStartupTask()).start();
  }
}
