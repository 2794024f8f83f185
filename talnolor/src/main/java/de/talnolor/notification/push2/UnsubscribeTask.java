/*
 * Unsubscribes one stored channel on a worker thread: it sends the push token call for the
 * channel's id and type, then deletes the local copy.
 */
package de.talnolor.notification.push2;

import de.talnolor.data.Channel2;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.notification.storage.ChannelStorage2;

class UnsubscribeTask implements Runnable
{

	final NotificationLoader loader;
	final SubscriptionCallback callback;
	final String subscriptionId;

	UnsubscribeTask(NotificationLoader loader, SubscriptionCallback cb, String id)
	{
		this.loader = loader;
		callback = cb;
		subscriptionId = id;
	}

	@Override
	public void run()
	{
		if(loader.request.isCancelled()) {
            return;
        }

		callback.onStart();

		Channel2 subscription = ChannelStorage2.getChannel(loader.context, subscriptionId);
		// An id missing from storage fails without any server call.
		if (subscription != null) {
			try {
				PushChannelApi.sendPushToken(loader.context, loader.request, PushRegistrar.instance().getUserId(loader.context), subscriptionId, subscription.getType());

				// Local deletion comes after the server call, so on failure the channel stays
				// stored and the exception message goes to the callback.
				ChannelStorage2.deleteSubscription(loader.context, subscriptionId);
				callback.onSuccess();
			}
			catch (Exception ex) {
				callback.onError(ex.getMessage());
			}
		}
		else {
			callback.onError("Subscription not found");
		}
	}

}
