/*
 * Loads one journey for a location request off the main thread and reports it to the request
 * options afterwards. doInBackground passes a one-element request list to the journey loader and
 * keeps the first journey or the exception message in fields. onPostExecute, which AsyncTask runs
 * after it, reads those fields and calls onResult or onError.
 */
package de.talnolor.net.locate;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.data.Journey;
import de.talnolor.data.LocationRequest2;
import de.talnolor.data.callback.RequestOptions;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.net.JourneyLoader;

import java.util.Collections;
import java.util.List;

/**
 * Loads the journey a legacy location request names (its journey id at its stop) and hands it to
 * the options on the main thread.
 */
public class LegacyLocationTask extends AsyncTask<Void, Void, Boolean>
{
	private final Context context;
	private final LocationRequest2 request;
	private final RequestOptions options;

	private Journey journey;
	private String errorMessage;

	public LegacyLocationTask( Context context, LocationRequest2 request, RequestOptions options )
	{
		this.context = context;
		this.request = request;
		this.options = options;
	}

	@Override
	protected Boolean doInBackground( Void... params )
	{
		try
		{
			List<Journey> journeys = JourneyLoader.loadJourneys(context, Collections.singletonList(request));
			// An empty list leaves journey null, so the task reports failure with a null message,
			// since no exception set one.
			journey = journeys.isEmpty() ? null : journeys.get(0);
		}
		catch (Exception e)
		{
			errorMessage = e.getMessage();
		}
		// A thrown exception also leaves journey null, so false means either no journey or a
		// failure whose message is in errorMessage.
		return journey != null;
	}

	@Override
	protected void onPostExecute( Boolean found )
	{
		// Without options the outcome is dropped silently.
		if (options == null)
			return;
		if (found)
			options.onResult(journey);
		else
			options.onError(new RequestError(ErrorCode.CGI_FAIL, errorMessage));
	}
}
