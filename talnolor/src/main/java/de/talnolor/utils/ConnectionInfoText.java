/*
 * Builds a connection-request description by letting the inherited appendInfo fill a fresh
 * builder; the result is never null, matching @NonNull.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.request.connection.ConnectionRequest;

public class ConnectionInfoText extends BaseTextBuilder
{

	public ConnectionInfoText(Context context, ConnectionRequest request)
	{
		super(context, request);
	}

	@NonNull
	@Override
	protected String buildText()
	{
		StringBuilder text = new StringBuilder();

		appendInfo(text);

		return text.toString();
	}
}
