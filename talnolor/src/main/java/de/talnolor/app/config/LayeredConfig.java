/*
 * Merges raw property resources into one table, with each later file overriding keys set before
 * it. The order is the base file, then haf_config, then one file per dash-separated part of a
 * fixed variant string, then a file joining all the parts. Typed getters parse the stored string
 * and return the default when the key is missing or the value cannot be parsed.
 */
package de.talnolor.app.config;

import android.content.Context;

import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ByteArrayTools;
import de.talnolor.utils.StringUtil;

import java.util.Hashtable;

public class LayeredConfig implements ConfigSource {

    private final Hashtable<String, String> values;

    public LayeredConfig(Context context) {
        // This table is the lowest layer, and each loadFile call writes into it.
        values = AppHelper.loadRawProperties(context, "haf_config_base");
        assert values != null;
        loadFile(context, "haf_config");
        // With "demo" there is a single part, so only haf_config_demo is loaded and the joined
        // file is skipped. With "a-b", haf_config_a, haf_config_b and haf_config_a_b would load in
        // that order.
        String[] keys = StringUtil.split("demo", "-");
        for (String locale : keys) {
            loadFile(context, "haf_config_" + locale);
        }
        if (keys.length > 1) {
            loadFile(context, "haf_config_" + StringUtil.join(keys, "_"));
        }
    }

    private void loadFile(Context context, String fileName) {
        Hashtable<String, String> h = AppHelper.loadRawProperties(context, fileName);
        // A resource that loads as null is skipped and leaves earlier values in place.
        if (h != null) {
            values.putAll(h);
        }
    }

    @Override
    public boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public String getString(String key, String default_value) {
        return values.containsKey(key) ? values.get(key) : default_value;
    }

    @Override
    public int getInt(String key, int default_value) {
        try {
            // A missing key passes null, which parseInt rejects, so default_value is returned.
            return Integer.parseInt(this.getString(key, null));
        } catch (Exception e) {
            return default_value;
        }
    }

    @Override
    public long getLong(String key, long default_value) {
        try {
            return Long.parseLong(this.getString(key, null));
        } catch (Exception e) {
            return default_value;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean default_value) {
        // Only "0" and "1" count, and 2 stands for absent or unparsable. For example, "true" or
        // "2" both return default_value.
        int value = getInt(key, 2);
        if (value == 0) {
            return false;
        } else if (value == 1) {
            return true;
        }
        return default_value;
    }

    @Override
    public double getDouble(String key, double default_value) {
        try {
            return Double.parseDouble(this.getString(key, null));
        } catch (Exception e) {
            return default_value;
        }
    }

    @Override
    public String[] getStringArray(String key, String default_value) {
        // Values are colon-separated, and the default is split the same way, so "a:b" gives two
        // elements.
        return (getString(key, default_value)).split(":");
    }

    @Override
    public String dump() {
        return ByteArrayTools.serializeToBase64(values);
    }

}
