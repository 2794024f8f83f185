/*
 * Abstract settings holder that reads typed values from a ConfigSource and keeps a static
 * instance. Subclasses supply the storage and the product-mask, via-count and debug values.
 */
package de.talnolor.app;

import de.talnolor.app.config.ConfigSource;

public abstract class SettingsBase {

	private static SettingsBase instance = null;

	protected final ConfigSource storage;

	protected SettingsBase(ConfigSource storage) {
		// Each construction replaces the shared instance, so getInstance returns null until a
		// subclass exists and then the most recent one.
		instance = this;
		this.storage = storage;
	}

	public static SettingsBase getInstance() {
		return instance;
	}

	/**
	 * Unlike the two-argument overload, this only reports whether the key is present, not its
	 * stored value.
	 */
	public final boolean getBoolean(String key) {
		return storage.contains(key);
	}

	public final String getString(String key, String def) {
		return storage.getString(key, def);
	}

	public final String getString(String key) {
		return getStringOrNull(key);
	}

	public final String getStringOrNull(String key) {
		return storage.getString(key, null);
	}

	public final String[] getStringArray(String key, String delimiter) {
		return storage.getStringArray(key, delimiter);
	}

	public final int getInt(String key, int def) {
		return storage.getInt(key, def);
	}

	public final long getLong(String key, long def) {
		return storage.getLong(key, def);
	}

	public final boolean getBoolean(String key, boolean def) {
		return storage.getBoolean(key, def);
	}

	public final double getDouble(String key, double def) {
		return storage.getDouble(key, def);
	}

	public abstract int getDefaultProductMask();

	public abstract int getDefaultStationTableProductMask();

	public abstract int getMaxViaCount();

    public abstract int getMaxAntiViaCount();

	public abstract boolean isDebugMode();

}
