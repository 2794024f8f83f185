package de.talnolor.net;

import com.google.android.gms.wearable.Channel;

import de.talnolor.wear.WearApiClient;
import de.talnolor.wear.WearCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A channel to a connected node over which messages are written and answers read. Writing and
 * reading run on the session's own thread.
 */
public class WearSession
{
	final ExecutorService executor = Executors.newSingleThreadExecutor();
	final Channel node;
	final WearApiClient client;

	public WearSession( WearApiClient client, Channel node )
	{
		this.client = client;
		this.node = node;
	}

	/**
	 * Writes the message to the channel; the callback hears whether it was sent.
	 */
	public void send( String message, SessionCallback callback )
	{
		client.openOutputChannel(node, new WearSessionListener(this, message, callback));
	}

	/**
	 * Opens the input stream of the channel for the answer.
	 */
	public void receive( WearCallback callback )
	{
		client.openInputChannel(node, callback);
	}

	public void close( )
	{
		client.closeChannel(node, 0);
		executor.shutdown();
	}
}
