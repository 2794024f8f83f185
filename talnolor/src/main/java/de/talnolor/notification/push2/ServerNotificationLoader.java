/*
 * Builds the local store of push subscriptions from the server's push channel api.
 * reloadNotifications is the main pipeline: it fetches the subscription ids and their channels and
 * deletes local entries the server no longer lists. It then filters and enriches the fetched
 * channels, saves them, and finally reports the stored ids back through a sync call.
 * syncSubscriptions separately replaces the stored alert channel list. loadFromServer and
 * loadSubscription both hand the work to a SyncTask on a new thread.
 */
package de.talnolor.notification.push2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.app.AppSettings;
import de.talnolor.app.ConfigException;
import de.talnolor.app.RequestException;
import de.talnolor.app.config.ConnectionGroupCache;
import de.talnolor.data.AlertChannel;
import de.talnolor.data.Channel2;
import de.talnolor.data.DateTime;
import de.talnolor.data.Journey;
import de.talnolor.data.LocationRequest2;
import de.talnolor.data.PushSyncResult;
import de.talnolor.data.connection.JourneyIdRequest;
import de.talnolor.data.request.defaults.DefaultConnectionsRequest;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.net.HciRequestRunner;
import de.talnolor.net.JourneyLoader;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.notification.storage.ChannelStorage;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.utils.PushNotificationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;

/**
 * Loads notification configurations from the configured server using the push channel api
 * and stores them locally.
 */
class ServerNotificationLoader extends NotificationLoader
{

	/**
	 * Creates a new ServerNotificationLoader from the given context and request.
	 *
	 * @param context the current context
	 * @param request the current request
	 */
	ServerNotificationLoader(Context context, CancelToken request)
	{
		super(context, request);
	}

	@Override
	public void loadFromServer(@NonNull SubscriptionCallback cb)
	{
		new Thread(new SyncTask(this, cb)).start();
	}

	final void syncSubscriptions() throws Exception
	{
		List<AlertChannel> channels = PushChannelApi.listPushChannels(context, PushRegistrar.instance().getUserId(context));

		ChannelStorage.replaceChannels(context, channels);
	}

	final void reloadNotifications() throws Exception
	{
		List<String> ids = PushChannelApi.listPushSubscriptionIds(context, PushRegistrar.instance().getUserId(context));

		List<Channel2> channels = PushChannelApi.getPushSubscriptions(context, PushRegistrar.instance().getUserId(context), ids);

		// Stale entries are judged against the full id list, before any filtering, so a channel
		// dropped by the steps below is not deleted here and keeps its previously stored copy.
		removeStaleSubscriptions(ids);

		removeDisabledSubscriptions(channels);

		attachSettings(channels);

		// Journeys are loaded only when flag 4 is enabled; otherwise type 1 channels get no
		// journey and are not dropped for lacking one.
		if (AppSettings.getInstance().isPushEnabledFor(4)) {
			List<Journey> connections = JourneyLoader.loadJourneys(context, buildRequestList(channels));
			attachConnections(connections, channels);
		}
		if (AppSettings.getInstance().isPushEnabledFor(8)) {
			fetchDefaultConnections();
			applyNameMap(channels);
		}

		storeSubscriptions(channels);

		// The ids are read back from storage after saving, so they include the channels just
		// stored. The attempt -1 is the same value the legacy sync passes, and the boolean result
		// is ignored.
		subscribe(ChannelStorage2.getChannelIds(context), -1);
	}

	private void fetchDefaultConnections()
	{
		DefaultConnectionsRequest request = new DefaultConnectionsRequest();
		request.setDefaultOnly(true);
		// The response is not used here; applyNameMap reads its names from ConnectionGroupCache
		// afterwards.
		HciRequestRunner.sendRequest(context, request, Cipher.create(context), null);
	}

	private void removeStaleSubscriptions(List<String> ids)
	{
		for (String id : ChannelStorage2.getChannelIds(context)) {
			if (!ids.contains(id)) {
				ChannelStorage2.deleteSubscription(context, id);
			}
		}
	}

	private void removeDisabledSubscriptions(List<Channel2> subscriptions)
	{
		Iterator<Channel2> iterator = subscriptions.iterator();
		while (iterator.hasNext()) {
			Channel2 subscription = iterator.next();
			// Removal affects only this list, not storage.
			if (!AppSettings.getInstance().isPushEnabledFor(PushNotificationHelper.toChannelFlags(subscription))) {
				iterator.remove();
			}
		}
	}

	private void attachSettings(List<Channel2> subscriptions)
	{
		for (Channel2 subscription : subscriptions) {
			Channel2 old = ChannelStorage2.getChannel(context, subscription.getId());
			if (old != null) {
				// Keeping the stored date means a reload does not reset it, while channels seen
				// for the first time get the current time.
				subscription.setDateTime(old.getDateTime());
			}
			else {
				subscription.setDateTime(new DateTime());
			}
		}
	}

	private void attachConnections(List<Journey> connections, List<Channel2> subscriptions)
	{
		Iterator<Channel2> iterator = subscriptions.iterator();
		while (iterator.hasNext()) {
			Channel2 subscription = iterator.next();
			if (subscription.getType() == 1) {
				Journey match = findConnection(connections, subscription.getJourneyId());
				if (match != null) {
					subscription.setJourney(match);
				}
				else {
					// A type 1 channel with no journey whose key id equals its journey id is
					// removed, so it is not saved in this pass.
					iterator.remove();
				}
			}
		}
	}

	private Journey findConnection(List<Journey> connections, String id)
	{
		for (Journey connection : connections) {
			// This is a linear search returning the first match; a null id never matches, since
			// equals(null) is false.
			if (connection.getKey().getId().equals(id)) {
				return connection;
			}
		}
		return null;
	}

	private void applyNameMap(List<Channel2> subscriptions)
	{
		for (Channel2 subscription : subscriptions) {
			if (subscription.getType() == 4) {
				// Channels whose name key has no entry keep the name they came with from the
				// server.
				String name = ConnectionGroupCache.getInstance().getNameMap().get(subscription.getNameKey());
				if (name != null) {
					subscription.setName(name);
				}
			}
		}
	}

	private void storeSubscriptions(List<Channel2> subscriptions)
	{
		for (Channel2 subscription : subscriptions) {
			ChannelStorage2.saveChannel(context, subscription.getId(), subscription);
		}
	}

	private List<LocationRequest2> buildRequestList(List<Channel2> subscriptions)
	{
		List<LocationRequest2> requests = new ArrayList<>();
		for (Channel2 subscription : subscriptions) {
			if (subscription.getType() == 1) {
				requests.add(new JourneyIdRequest(subscription.getJourneyId()));
			}
		}
		return requests;
	}

	@Override
	public void loadSubscription(String id, @NonNull SubscriptionCallback cb)
	{
		loadFromServer(cb);
	}

	private boolean subscribe(Vector<String> ids, int attempt) throws ConfigException, JSONException, RequestException
	{
		PushSyncResult syncResult = PushChannelApi.getPushChannelForType(context, request, PushRegistrar.instance().getUserId(context), ids, attempt);

		ChannelStorage2.saveSyncResult(context, syncResult);

		return true;
	}
}
