/*
 * Picks the train search implementation from the app's search-method setting. OFFLINE and ONLINE
 * map directly. HYBRID combines online and offline only when isOnlineOrOffline holds, and
 * otherwise uses online alone. Any other value throws UnsupportedOperationException.
 */
package de.talnolor.data.request.trainsearch;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.app.AppSettings;

public class SearchFactory {
    @NonNull
    public static TrainSearch create(Context context, TrainSearchParams params) {
        TrainSearch s;
        switch (AppSettings.getInstance().getSearchMethod()) {
            case OFFLINE:
                s = new OfflineTrainSearch(params);
                break;
            case ONLINE:
                s = new OnlineTrainSearch(context, params);
                break;
            case HYBRID:
                if (AppSettings.getInstance().isOnlineOrOffline()) {
                    s = new HybridTrainSearch(new OnlineTrainSearch(context, params), new OfflineTrainSearch(params));
                }
                else {
                    s = new OnlineTrainSearch(context, params);
                }
                break;
            default:
                throw new UnsupportedOperationException("search method not specified");
        }
        return s;
    }
}
