/*
 * Declares typed configuration lookups by key, each taking a default value, plus dump(), which may
 * throw NotSerializableException. LayeredConfig implements it from property resources.
 */
package de.talnolor.app.config;

import java.io.NotSerializableException;
import java.io.Serializable;

public interface ConfigSource extends Serializable {

    boolean contains(String key);
    boolean getBoolean(String key, boolean default_value);
    int getInt(String key, int default_value);
    long getLong(String key, long default_value);
    String getString(String key, String default_value);
    double getDouble(String key, double default_value);
    String[] getStringArray(String key, String default_value);
    String dump() throws NotSerializableException;

}
