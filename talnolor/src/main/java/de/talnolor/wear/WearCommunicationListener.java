/*
 * Background service that receives messages, data changes and channel openings from the watch and
 * routes them to WearSync and WearUtils. A config-request message triggers a config upload without
 * a callback. A changed dashboard connection from the watch is decoded and written back under the
 * phone's own path, or cleared when it cannot be read. An initial-sync item starts the startup
 * task on a new thread. Internet-access channels get a ChannelResultHandler.
 */
package de.talnolor.wear;

import android.content.Context;

import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.ChannelApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import de.talnolor.data.Connection2;
import de.talnolor.data.codec.ConnectionCodec;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.StringUtil;

public class WearCommunicationListener extends WearableListenerService implements ChannelApi.ChannelListener {
  @Override
  public void onMessageReceived(MessageEvent messageEvent) {
    super.onMessageReceived(messageEvent);
    // Message paths other than these two are ignored.
    switch (messageEvent.getPath()) {
      case "/talnolor/config/request":
        WearUtils.sendConfig(this, null);
        break;
      case "/talnolor/tracking/event":
        messageEvent.getData();
        break;
    }
  }

  @Override
  public void onDataChanged(DataEventBuffer dataEvents) {
    super.onDataChanged(dataEvents);
    for (DataEvent dataEvent : dataEvents) {
      // Only changed items are handled; deletions and other event types are skipped.
      if (dataEvent.getType() != DataEvent.TYPE_CHANGED) {
        continue;
      }
      DataItem dataItem = dataEvent.getDataItem();
      String path = dataItem.getUri().getPath();
      switch (path) {
        case "/talnolor/dashboard/connection_wear":
          DataMap connectionMap = DataMapItem.fromDataItem(dataItem).getDataMap();
          byte[] conBytes = connectionMap.getByteArray("dashboard_connection");
          // Missing or empty bytes, and bytes that StringUtil cannot turn into a string, clear the
          // phone-side connection instead of being decoded.
          if (conBytes != null && conBytes.length > 0) {
            String conData = StringUtil.bytesToString(conBytes);
            if (conData != null) {
              Connection2 dashboardConnection = ConnectionCodec.decode(conData);
              // The watch's connection is written back under the phone's own dashboard path,
              // without a callback.
              WearSync.getInstance().sendDashboardConnection(dashboardConnection, null);
            }
            else {
              WearSync.getInstance().clearDashboardConnection(null);
            }
          }
          else {
            WearSync.getInstance().clearDashboardConnection(null);
          }
          break;
        case "/talnolor/config/initial_sync":
          // Starts WearStartupTask on a new thread; no break is needed because this is the last
          // case.
          WearSync.runInBackground();
      }
    }
  }

  @Override
  public void onChannelOpened(Channel channel) {
    super.onChannelOpened(channel);
    String path = channel.getPath();
    // Only channels under /talnolor/internetaccess/ are handled; all others are ignored.
    if (path.startsWith("/talnolor/internetaccess/")) {
      WearUtils.openInternetChannel(this, channel, null);
    }
  }

  @Override
  protected void attachBaseContext(Context content) {
    // Every context this service uses is derived from the base context wrapped by
    // AppHelper.withAppLocale.
    super.attachBaseContext(AppHelper.withAppLocale(content));
  }
}
