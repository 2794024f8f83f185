/*
 * Loads journeys for a list of location requests in one HCI round trip: a journey handler builds
 * the request, an HciFetcher sends it, and the handler's parser turns the result into journeys.
 * Any failure reaches the caller as one wrapped exception.
 */
package de.talnolor.net;

import android.content.Context;

import de.talnolor.data.Journey;
import de.talnolor.data.LocationRequest2;
import de.talnolor.hci.handler.JourneyHandler;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.locate.HciFetcher;
import de.talnolor.net.locate.HciHandlerFactory;

import java.util.Collections;
import java.util.List;

public class JourneyLoader
{
	public static List<Journey> loadJourneys( Context ctx, List<LocationRequest2> requests ) throws Exception
	{
		// Null or empty input returns an empty list before any handler is created or the network
		// is used.
		if (requests == null || requests.size() == 0)
		{
			return Collections.emptyList();
		}

		JourneyHandler connection;
		try
		{
			connection = HciHandlerFactory.createJourneyHandler(ctx);
			HCIRequest hciRequest = connection.createJourneysRequest(requests);
			HCIResult hciResult;

			HciFetcher fetcher = new HciFetcher(ctx);
			hciResult = fetcher.fetch(Cipher.create(ctx), hciRequest, null);

			return connection.getParser().parseJourneys(hciResult);
		}
		catch (Exception ex)
		{
			throw new Exception("Could not get journeys from server", ex);
		}
	}
}
