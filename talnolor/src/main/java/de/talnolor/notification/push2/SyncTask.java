/*
 * Runs one push sync. Unless the loader's request is cancelled, it reports the start, syncs the
 * subscriptions with the server, then reloads the notifications. An exception in either step ends
 * the task with one error message, so onSuccess comes only after both steps have finished.
 */
package de.talnolor.notification.push2;

import de.talnolor.android.R;
import de.talnolor.app.ConfigException;
import de.talnolor.app.RequestException;

import org.json.JSONException;

/**
 * Syncs the channels and reloads the subscriptions of a {@link ServerNotificationLoader}.
 */
class SyncTask implements Runnable
{

	final ServerNotificationLoader loader;
	final SubscriptionCallback callback;

	SyncTask(ServerNotificationLoader loader, SubscriptionCallback cb)
	{
		this.loader = loader;
		callback = cb;
	}

	@Override
	public void run()
	{
		// A cancelled request reports nothing to the callback, not even onStart.
		if (loader.request.isCancelled()) {
			return;
		}

		callback.onStart();

		try {
			loader.syncSubscriptions();
			loader.reloadNotifications();
		}
		catch (ConfigException ex) {
			callback.onError(ex.getDescription());
			return;
		}
		catch (RequestException e) {
			// Any request failure is reported as the device being offline, whatever its cause.
			callback.onError(loader.context.getString(R.string.haf_error_device_offline));
			return;
		}
		catch (JSONException ex) {
			callback.onError(loader.context.getString(R.string.haf_error_push_parse));
			return;
		}
		catch (Exception ex) {
			callback.onError(loader.context.getString(R.string.haf_error_push_unknown));
			return;
		}

		callback.onSuccess();
	}
}
