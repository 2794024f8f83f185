package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.AppSettings;

/**
 * Connection whose server, document and parameters all come from settings entries sharing one
 * prefix.
 */
public class ConfigUrlSession extends ConnectionFactory
{
	private String prefix;
	
	/**
	 * Create a new session whose server, document and parameters are read from
	 * the settings entries starting with the given prefix.
	 * 
	 * @param context Context passed on to the connection
	 * @param configPrefix settings prefix for accessing the configuration parts
	 * @param servname appended to the configured document path
	 */
	public ConfigUrlSession(Context context, String configPrefix, String servname )
	{
		super(AppSettings.getInstance().getString(configPrefix+"SERVER"), AppSettings.getInstance().getString(configPrefix+"DOCUMENT") + servname);
		this.prefix = configPrefix;
		
		setContext(context);
		
		// Must run after prefix is set, because the setting names are built from it.
		loadConfiguredValues();
	}
	
	private void loadConfiguredValues()
	{
		int valIndex = 0;
		
		// Reads VAL_0, VAL_1, ... until the first missing index, so a gap ends the list and later
		// entries are skipped.
		while(AppSettings.getInstance().hasKey(prefix+"VAL_"+valIndex))
		{
			addValue(valIndex+"", AppSettings.getInstance().getString(prefix+"VAL_"+valIndex));
			valIndex++;
		}
	}
	
	/**
	 * Add a value as parameter. The parameter's key is loaded from the settings
	 * entry made of the prefix, 'KEY_' and the provided key id.
	 * 
	 * @param keyId Part of the settings id fetching the key name
	 * @param id The value of the parameter.
	 */
	public void addValue(String keyId, String id)
	{
		// Example: prefix "P_" and keyId "2" read the parameter name from "P_KEY_2".
		String key = AppSettings.getInstance().getString(prefix+"KEY_"+keyId);
		addParameter(key, id);
	}
}
