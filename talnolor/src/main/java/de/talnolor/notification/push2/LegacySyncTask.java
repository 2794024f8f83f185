/*
 * Synchronizes locally stored push channels with the legacy push server on a worker thread. It
 * sends the local ids and stores the returned sync result. It then deletes local channels the
 * server no longer lists and registers the push token for each id known only to the server,
 * reporting through the callback.
 */
package de.talnolor.notification.push2;

import de.talnolor.android.R;
import de.talnolor.app.ConfigException;
import de.talnolor.app.RequestException;
import de.talnolor.data.PushSyncResult;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.notification.storage.ChannelStorage2;

import java.util.Vector;

import org.json.JSONException;

class LegacySyncTask implements Runnable
{

	final LegacyNotificationLoader loader;
	final SubscriptionCallback callback;

	LegacySyncTask(LegacyNotificationLoader loader, SubscriptionCallback cb)
	{
		this.loader = loader;
		callback = cb;
	}

	@Override
	public void run()
	{
		// A cancelled request returns before onStart, so the callback then gets no call at all.
		if(loader.request.isCancelled()) {
            return;
        }

		callback.onStart();

		Vector<String> localIds = ChannelStorage2.getChannelIds(loader.context);
		Vector<String> remoteIds;

		PushSyncResult syncResult;

		try {
			syncResult = PushChannelApi.getPushChannelForType(loader.context, loader.request, PushRegistrar.instance().getUserId(loader.context), localIds, -1);
			remoteIds = syncResult.getSubscriptionIds();

			ChannelStorage2.saveSyncResult(loader.context, syncResult);
		}
		catch (ConfigException ex) {
			callback.onError(ex.getDescription());
			return;
		}
		catch (RequestException e) {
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

		// Example: local {a, b} and remote {b, c} deletes a here and sends a token for c below;
		// localIds is the list read before the sync result was saved.
		for (String localId : localIds)
			if (!remoteIds.contains(localId))
				ChannelStorage2.deleteSubscription(loader.context, localId);

		for (String id : remoteIds) {
			if (!localIds.contains(id)) {
				try {
					PushChannelApi.sendPushToken(loader.context, loader.request, PushRegistrar.instance().getUserId(loader.context), id, syncResult.getAttempt(id));
				}
				catch (Exception ex) {
					// The first failed token stops the loop, while deletions and earlier tokens
					// stay done.
					callback.onError(ex.getMessage());
					return;
				}
			}
		}

		callback.onSuccess();
	}
}
