/*
 * Base for the push loaders: it holds the context and cancel token that their tasks read directly,
 * and runs an unsubscribe for either subclass as an UnsubscribeTask on a new thread per call.
 */
package de.talnolor.notification.push2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.net.CancelToken;

public abstract class NotificationLoader
{

	protected Context context;
	protected CancelToken request;

	/**
	 * Creates a new loader for the given context and request.
	 */
	NotificationLoader(Context context, CancelToken request)
	{
		this.context = context;
		this.request = request;
	}

	public abstract void loadFromServer(@NonNull SubscriptionCallback cb);

	public abstract void loadSubscription(String id, @NonNull SubscriptionCallback cb);

	public void unsubscribe(String id, @NonNull SubscriptionCallback cb)
	{
		new Thread(new UnsubscribeTask(this, cb, id)).start();
	}
}
