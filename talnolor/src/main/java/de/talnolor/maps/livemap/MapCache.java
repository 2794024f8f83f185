package de.talnolor.maps.livemap;

import android.content.Context;

import de.talnolor.app.AppConfig;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.maps.overlays.OfflineTileSet;

import org.json.JSONArray;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The list of network maps (offline tile sets). It is read once from the app's assets, file
 * named by NETWORKMAP_LIST (default networkmaps.json, a JSON array of tile set objects), and kept
 * until {@link #clear(Context)}.
 */
public class MapCache {

    private static List<OfflineTileSet> tileSets;

    /**
     * Loads the list, if not loaded yet, and reports to the callback, if there is one.
     */
    public static void preload(Context context, RequestCallback callback) {
        try {
            load(context);
            if (callback != null) {
                callback.onComplete();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onException(new RequestError(ErrorCode.CGI_FAIL, e.getMessage()));
            }
        }
    }

    private static synchronized List<OfflineTileSet> load(Context context) throws Exception {
        if (tileSets == null) {
            List<OfflineTileSet> list = new ArrayList<>();
            String name = AppConfig.getInstance().getString("NETWORKMAP_LIST", "networkmaps.json");
            String[] assets = context.getAssets().list("");
            boolean present = false;
            if (assets != null) {
                for (String asset : assets) {
                    present |= asset.equals(name);
                }
            }
            if (present) {
                try (InputStream in = context.getAssets().open(name); Scanner scanner = new Scanner(in, "UTF-8")) {
                    String text = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "[]";
                    JSONArray array = new JSONArray(text);
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new OfflineTileSet(context, array.getJSONObject(i).toString()));
                    }
                }
            }
            tileSets = list;
        }
        return tileSets;
    }

    /**
     * Returns the tile sets of the group (all groups for null) that carry the tag (any tag for
     * null).
     */
    public static List<OfflineTileSet> getTileSets(Context context, String group, String tag) {
        List<OfflineTileSet> result = new ArrayList<>();
        List<OfflineTileSet> all;
        try {
            all = load(context);
        } catch (Exception e) {
            return result;
        }
        for (OfflineTileSet set : all) {
            boolean groupMatches = group == null || group.equals(set.getGroup());
            boolean tagMatches = tag == null || set.getTags().contains(tag);
            if (groupMatches && tagMatches) {
                result.add(set);
            }
        }
        return result;
    }

    /**
     * Forgets the list and deletes the downloaded tile files.
     */
    public static synchronized void clear(Context context) {
        tileSets = null;
        File dir = context.getExternalFilesDir("tiles");
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
