package de.talnolor.notification.push2;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.net.CancelToken;

/**
 * Creates either a LegacyNotificationLoader or a ServerNotificationLoader,
 * depending on the push channel management configuration option.
 */
public class NotificationLoaderFactory
{

	/**
	 * Creates a NotificationLoader from the given context and request.
	 */
	public static NotificationLoader create(Context context, CancelToken request)
	{
		// The setting is read on every call, so each loader reflects the configuration at creation
		// time.
		if (AppSettings.getInstance().isPushEnableChannelManagement()) {
			return new ServerNotificationLoader(context, request);
		}
		else {
			return new LegacyNotificationLoader(context, request);
		}
	}
}
