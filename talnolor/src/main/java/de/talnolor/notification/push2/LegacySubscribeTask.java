/*
 * Subscribes one push id through the legacy flow on whatever thread runs it, reading the context
 * and cancel token from the shared loader. After the cancel check it calls onStart, then either
 * registers an id with no local entry or syncs a stored one and saves the server result. Each
 * failure path reports onError and returns early.
 */
package de.talnolor.notification.push2;

import de.talnolor.android.R;
import de.talnolor.app.ConfigException;
import de.talnolor.app.RequestException;
import de.talnolor.data.Channel2;
import de.talnolor.data.PushSyncResult;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.notification.storage.ChannelStorage2;

import java.util.Vector;

import org.json.JSONException;

class LegacySubscribeTask implements Runnable
{

	final LegacyNotificationLoader loader;
	final SubscriptionCallback callback;
	final String subscriptionId;

	LegacySubscribeTask(LegacyNotificationLoader loader, SubscriptionCallback cb, String id)
	{
		this.loader = loader;
		callback = cb;
		subscriptionId = id;
	}

	@Override
	public void run()
	{
		// A cancelled token skips everything, so the callback gets no call at all, not even
		// onStart.
		if(loader.request.isCancelled()) {
            return;
        }

		callback.onStart();

		try {
			// The sync request is sent for this single id.
			Vector<String> ids = new Vector<>();
			ids.add(subscriptionId);

			// The local copy only supplies the type for the sync request.
			Channel2 subscription = ChannelStorage2.getChannel(loader.context, subscriptionId);
			// An id unknown locally is only registered, with -1, and reported as success. No sync
			// result is saved.
			if (subscription == null) {
				PushChannelApi.sendPushToken(loader.context, loader.request, PushRegistrar.instance().getUserId(loader.context), subscriptionId, -1);

				callback.onSuccess();
				return;
			}
			int type = subscription.getType();

			// The stored type is passed where a full sync passes -1.
			PushSyncResult syncResult = PushChannelApi.getPushChannelForType(loader.context, loader.request, PushRegistrar.instance().getUserId(loader.context), ids, type);

			ChannelStorage2.saveSyncResult(loader.context, syncResult);
		}
		catch (ConfigException ex) {
			// ConfigException and RequestException report their own text, while parse and other
			// failures map to string resources.
			callback.onError(ex.getDescription());
			return;
		}
		catch (RequestException ex) {
			callback.onError(ex.getErrorMessage());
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

		// Reached only after the sync result has been saved.
		callback.onSuccess();
	}

}
