/*
 * Receives the outcome of opening a wear channel for one message: a channel result is handed to
 * the session's executor, which writes the message there, and an error string reaches the callback
 * as an Exception.
 */
package de.talnolor.net;

import com.google.android.gms.common.api.Result;

import de.talnolor.wear.WearChannelCallback;

class WearSessionListener implements WearChannelCallback
{
	final WearSession session;
	final String message;
	final SessionCallback callback;

	WearSessionListener( WearSession session, String message, SessionCallback callback )
	{
		this.session = session;
		this.message = message;
		this.callback = callback;
	}

	@Override
	public void onResult( Result result )
	{
		session.executor.execute(new WearWriteTask(this, result));
	}

	@Override
	public void onUnavailable( )
	{
		throw new RuntimeException("WearNetworkSession used without wear availablility! This must not happen!");
	}

	@Override
	public void onError( String error )
	{
		callback.onError(new Exception(error));
	}
}
