package de.talnolor.utils.device;

import android.content.Context;

import de.talnolor.storage.PreferenceStore;

import java.util.UUID;

/**
 * The id of this installation: a random id kept in the app's storage.
 */
public class DeviceIdentifier {

    private static final String STORE = "deviceid";
    private static final String KEY = "id";

    /**
     * @param create whether a new id is made and stored when there is none yet; otherwise null is
     *               returned then
     */
    public static synchronized String getDeviceId(Context context, boolean create) {
        PreferenceStore store = PreferenceStore.forName(STORE);
        String id = store.get(KEY);
        if (id == null && create) {
            id = UUID.randomUUID().toString();
            store.put(KEY, id);
        }
        return id;
    }
}
