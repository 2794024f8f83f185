/*
 * Sends one or more push channels to the server on a worker thread and stores each under the
 * subscription id the server returns. savePush or savePushes must be used to start it, since they
 * set the channels and callback that run reads before spawning the thread.
 */
package de.talnolor.notification.push2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.ConfigException;
import de.talnolor.app.RequestException;
import de.talnolor.data.Channel2;
import de.talnolor.net.CancelToken;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.tracking.TrackingManager;

import org.json.JSONException;

public class SavePushTask implements Runnable
{

	private Context context;
	private Channel2[] pushes;
	private SubscriptionCallback callback;
	private final CancelToken request;

	public SavePushTask(Context context, CancelToken request)
	{
		this.context = context;
		this.request = request;
	}

	@Override
	public void run()
	{
		if(request.isCancelled()) {
            return;
        }

		callback.onStart();

		// Channels are saved in array order, and the first exception ends the loop. Earlier
		// channels stay sent and stored, and later ones are left untouched.
		try {
			for (Channel2 push : pushes)
				savePush(push);
		}
		catch (ConfigException ex) {
			callback.onError(ex.getDescription());
			return;
		}
		catch (RequestException ex) {
			callback.onError(ex.getErrorMessage());
			return;
		}
		catch (JSONException ex) {
			callback.onError(context.getString(R.string.haf_error_push_parse));
			return;
		}
		catch (Exception ex) {
			callback.onError(context.getString(R.string.haf_error_push_unknown));
			return;
		}

		callback.onSuccess();
	}

	private void savePush(Channel2 push) throws ConfigException, JSONException, RequestException
	{
		TrackingManager.trackEvent("SavePush");

		// A channel that already has an id is marked as not new before it is sent.
		if (push.getId() != null)
			push.setNewChannel(false);

		String subscriptionId = PushChannelApi.sendPushMessage(context, request, push);

		ChannelStorage2.saveChannel(context, subscriptionId, push);
	}

	public void savePush(@NonNull Channel2 push, @NonNull SubscriptionCallback callback)
	{
		savePushes(new Channel2[] {push}, callback);
	}

	public void savePushes(@NonNull Channel2[] pushes, @NonNull SubscriptionCallback callback)
	{
		this.pushes = pushes;
		this.callback = callback;

		new Thread(this).start();
	}

}
