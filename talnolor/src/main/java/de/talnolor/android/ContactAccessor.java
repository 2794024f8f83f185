package de.talnolor.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the postal addresses of the device contacts. Each entry maps "n" to the display name, "a"
 * to the address and "p" to the photo bitmap or null.
 */
public abstract class ContactAccessor {

    private static ContactAccessor instance;

    public static synchronized ContactAccessor getInstance() {
        if (instance == null) {
            instance = new ContactAccessorNewApi();
        }
        return instance;
    }

    /**
     * @throws SecurityException without permission to read the contacts
     */
    public abstract ArrayList<HashMap<String, Object>> getContacts(Context ctx);
}
