/*
 * Resolves the connection behind a stored channel or an incoming push and reports completion to a
 * SubscriptionListener. The constructor decides the mode. If hasQuery is set, the existing
 * connection with an id is handed to a connection request with a ConnectionCallback. Otherwise a
 * realtime poll with a PollCallback runs for the subscription id. start must come first, since it
 * stores the listener that notifyFinished needs, and stop cancels whatever request start created.
 */
package de.talnolor.notification.push2;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.data.Channel2;
import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequests;
import de.talnolor.notification.model.PushSubscription;

/**
 * Loads the connection of a push subscription and notifies a SubscriptionListener
 * when it is done.
 */
public class ConnectionSubscription {

	private Connection2 connection;
	boolean fromSubscription;
	private Context context;
	private boolean hasQuery;
	ConnectionRequest connectionOptions;
	String subscriptionId;
	SubscriptionListener listener;
	ConnectionCallback connectionCallback;
	PollCallback pollCallback;
	ConnectionDataRegistry connectionRequest;

	public ConnectionSubscription(Context context, Channel2 subscription)
	{
		this.context = context;
		fromSubscription = true;
		connection = subscription.getConnection();
		subscriptionId = subscription.getSubscriptionId();
		connectionOptions = subscription.getConnectionOptions();
		// Target-based channels never take the connection path, and their request target is set
		// from the time of construction, so a later start still uses that moment.
		if (subscription.isTargetBased()) {
			hasQuery = false;
			if (connectionOptions != null) {
				connectionOptions.setTarget(subscription.getTargetAt(new DateTime()));
			}
		}
		else {
			hasQuery = connection != null && !TextUtils.isEmpty(connection.getId());
		}
	}

	public ConnectionSubscription(Context context, PushSubscription push)
	{
		this.context = context;
		fromSubscription = false;
		connection = push.getConnection();
		connectionOptions = push.getConnectionOptions();
		// Without a connection the id stays null, and subscribeRealtime then finishes at once
		// because TextUtils.isEmpty treats null as empty.
		subscriptionId = connection != null ? connection.getSubscriptionId() : null;
		hasQuery = connection != null && !TextUtils.isEmpty(connection.getId());
	}

	public void start(SubscriptionListener listener)
	{
		this.listener = listener;
		// No options means nothing to load, so the listener is told it is finished synchronously,
		// inside start.
		if (connectionOptions != null) {
			requestConnection();
		}
		else {
			notifyFinished();
		}
	}

	private void requestConnection()
	{
		connectionRequest = ConnectionRequests.createRequest(context, connectionOptions);

		if (connectionRequest != null) {
			if (hasQuery) {
				subscribeConnection();
			}
			else {
				subscribeRealtime();
			}
		}
		else {
			notifyFinished();
		}
	}

	private void subscribeConnection()
	{
		connectionCallback = new ConnectionCallback(this);
		connectionRequest.setConnectionCallback(connectionCallback);

		// Unlike the realtime path, execute is not called here; only the connection is set on the
		// request.
		connectionRequest.setConnection(connection);
	}

	final void subscribeRealtime()
	{
		if (!TextUtils.isEmpty(subscriptionId)) {
			pollCallback = new PollCallback(this);
			connectionRequest.setPollCallback(pollCallback);

			connectionRequest.execute();
		}
		else {
			notifyFinished();
		}
	}

	public void stop()
	{
		if (connectionRequest != null) {
			connectionRequest.cancel();
		}
	}

	final void notifyFinished()
	{
		if (listener != null) {
			listener.onFinished();
		}
	}
}
