package de.talnolor.app;

import android.text.TextUtils;

import de.talnolor.app.config.ConnectionGroupCache;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.serverinfo.ServerInfoRequestParams;
import de.talnolor.net.Cipher;
import de.talnolor.net.HciRequestRunner;

/**
 * Requests the configured server info keys and connection groups from the server
 * and applies cached connection group configurations
 */
class ServerInfoLoader implements Runnable
{
	final TalnolorBaseApp app;

	ServerInfoLoader(TalnolorBaseApp app)
	{
		this.app = app;
	}

	@Override
	public void run()
	{
		// request parameters
		ServerInfoRequestParams winfo = new ServerInfoRequestParams();
		// Stays false unless connection groups or server info keys are wanted; with neither, no
		// request is sent at all.
		boolean fRequest = false;

		// connection groups
		if (AppConfig.getInstance().getConnectionGroupMode() != ConnectionGroupMode.UNGROUPED &&
				AppConfig.getInstance().isUseServerConnectionGroups() &&
				AppConfig.getInstance().getBoolean("SRVINFO_CONNECTION_GROUPS", false))
		{
			// use connection groups
			winfo.setConnectionGroups(true);
			fRequest = true;
		}

		// parse keys from config and request from server
		if (AppConfig.getInstance().hasKey("SERVER_INFO_KEYS")
				&& !TextUtils.isEmpty(AppConfig.getInstance().getString("SERVER_INFO_KEYS", null)))
		{
			// we have keys
			String[] keys = AppConfig.getInstance().getString("SERVER_INFO_KEYS", null).split(",");
			// Keys are split on commas without trimming, so "a, b" adds " b", and "a,,b" adds an
			// empty key between them.
			for (String key : keys)
			{
				winfo.addKey(key);
			}
			fRequest = true;
		}

		if (fRequest)
		{
			HciRequestRunner.sendRequest(app, winfo, Cipher.create(app.getContext()), null);
		}

		// connection groups
		final ConnectionGroupConfigurations g = ConnectionGroupCache.getInstance().getConfigurations();
		// Cached configurations are applied whether or not a request was sent above.
		if (g != null)
		{
			app.saveConnectionGroups(g);
		}
	}
}
