package de.talnolor.home;

import android.content.Context;

/**
 * A home screen module, identified by its key from the configuration (HOME_MODULE).
 */
public class HomeEntry {

    private final String key;
    private final String name;

    public HomeEntry(Context context, String key) {
        this.key = key;
        // The display name is the string resource haf_home_module_title_<key>, else the key.
        int resId = context.getResources().getIdentifier("haf_home_module_title_" + key.toLowerCase(java.util.Locale.ROOT),
                "string", context.getPackageName());
        this.name = resId != 0 ? context.getString(resId) : key;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HomeEntry && ((HomeEntry) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
