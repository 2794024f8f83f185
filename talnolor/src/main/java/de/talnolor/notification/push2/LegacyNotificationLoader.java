package de.talnolor.notification.push2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.net.CancelToken;

/**
 * Loads notifications from the legacy push api (push channel management disabled)
 */
class LegacyNotificationLoader extends NotificationLoader
{

	/**
	 * Creates a new LegacyNotificationLoader for the given context and request.
	 */
	LegacyNotificationLoader(Context context, CancelToken request)
	{
		super(context, request);
	}

	@Override
	public void loadFromServer(@NonNull SubscriptionCallback cb)
	{
		new Thread(new LegacySyncTask(this, cb)).start();
	}

	@Override
	public void loadSubscription(String id, @NonNull SubscriptionCallback cb)
	{
		// Unlike the server loader, this loads only the one subscription.
		new Thread(new LegacySubscribeTask(this, cb, id)).start();
	}
}
