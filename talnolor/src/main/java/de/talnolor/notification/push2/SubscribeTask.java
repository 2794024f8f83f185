/*
 * Sends the user's push setting to the server on a worker thread, either for all channels or for
 * one subscription id. start and startWithId set the fields before starting the thread, so the
 * thread sees them; run itself needs callback set first.
 */
package de.talnolor.notification.push2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.ConfigException;
import de.talnolor.app.RequestException;
import de.talnolor.net.CancelToken;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.registration.PushRegistrar;

public class SubscribeTask implements Runnable
{

	private Context context;
	private String subscriptionId = "";
	private boolean pushEnabled = false;
	private boolean hasId = false;
	private SubscriptionCallback callback;
	private final CancelToken request;

	public SubscribeTask(Context context, CancelToken request)
	{
		this.context = context;
		this.request = request;
	}

	@Override
	public void run()
	{
		// Cancellation is checked only once, before onStart, so a cancelled request gets no
		// callback.
		if(request.isCancelled()) {
            return;
        }

		callback.onStart();

		try {
			PushChannelApi.sendPushSetting(context, request, PushRegistrar.instance().getUserId(context), subscriptionId, pushEnabled, hasId);

		}
		catch (RequestException e) {
			callback.onError(e.getErrorMessage());
			return;
		}
		catch (ConfigException ex) {
			callback.onError(ex.getDescription());
			return;
		}
		catch (Exception ex) {
			callback.onError(context.getString(R.string.haf_error_push_unknown));
			return;
		}

		callback.onSuccess();
	}

	public void start(boolean pushEnabled, @NonNull SubscriptionCallback callback)
	{
		this.pushEnabled = pushEnabled;
		// hasId false with an empty id marks the general setting, as opposed to the
		// per-subscription one sent by startWithId.
		this.hasId = false;
		this.callback = callback;
		this.subscriptionId = "";

		new Thread(this).start();
	}

	public void startWithId(boolean pushEnabled, String id, @NonNull SubscriptionCallback callback)
	{
		this.pushEnabled = pushEnabled;
		this.hasId = true;
		this.callback = callback;
		this.subscriptionId = id;

		new Thread(this).start();
	}

}
