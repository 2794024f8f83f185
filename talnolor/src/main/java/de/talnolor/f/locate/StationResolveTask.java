package de.talnolor.f.locate;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.data.DateTime;
import de.talnolor.data.Journey;
import de.talnolor.data.Journey2;
import de.talnolor.data.LocationRequest2;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopSequence;
import de.talnolor.data.connection.ConnectionJourney;
import de.talnolor.data.journey.JourneyDetail;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.trainsearch.TrainSearchParams;
import de.talnolor.hci.connection.HciService;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.net.LegacyRequestHelper;
import de.talnolor.utils.AppHelper;

import java.util.List;

/**
 * task for loading the stop sequence of a {@link Journey} over an HCI query
 */
public class StationResolveTask extends AsyncTask<Void, Void, Boolean> {
	private final Context context;
	private final Journey target;
	private final de.talnolor.data.callback.RequestCallback callback;

	/**
	 * Package-private so that ResolveCallback can write it. Null means no failure has been
	 * recorded. It is set in onPreExecute and again while doInBackground runs.
	 */
	ErrorCode error;

	/**
	 * creates a new resolve task
	 * 
	 * @param context
	 *            the context
	 * @param target
	 *            the journey to resolve
	 * @param callback
	 *            callback
	 */
	public StationResolveTask(Context context, Journey target,
			de.talnolor.data.callback.RequestCallback callback) {
		this.context = context;
		this.target = target;
		this.callback = callback;
	}

	protected void onPreExecute() {
		// This runs on the UI thread before doInBackground, which returns false at once when this
		// code is set.
		if (!AppHelper.isNetworkAvailable(context)) {
			error = ErrorCode.DEVICE_OFFLINE;
		}

		super.onPreExecute();
	}

	protected Boolean doInBackground(Void... params) {
		if (error != null) {
			return false;
		}

		try {
			HciService service = HciServiceFactory.create(context);
			CancelToken client = Cipher.create(context);

			/**
			 * callback to catch errors
			 */
			RequestCallback internalCallback = new ResolveCallback(this);

			// determine the location request of the target
			final LocationRequest2 loc = findOrigin(client,
					internalCallback);
			// Null means there is no origin. Either no single station matched, and the code is
			// already set, or a ConnectionJourney has no location request.
			if (loc == null) {
				return false;
			}
			
			// assemble the parameters
			HCIRequest request = service.createRequest(loc);

			// run the request
			HCIResult result = new HciRequestExecutor(context).execute(client, request,
					internalCallback);

			// try to parse it into a stop sequence
			StopSequence stopSequence = service.getParser().parse(result);
			if (stopSequence == null) {
				return false;
			}
			
			// Only these two types receive the sequence. For any other Journey the parsed result
			// is dropped, yet the task still reports success.
			if (target instanceof ConnectionJourney) {
				((ConnectionJourney) target).setStopSequence(stopSequence);
			}
			if (target instanceof JourneyDetail) {
				((JourneyDetail) target).setStopSequence(stopSequence);
			}
			
			return true;
		} catch (Throwable e) {
			// Any throwable, runtime errors included, ends as UNKNOWN. This replaces a code the
			// callback may have stored.
			error = ErrorCode.UNKNOWN;
		}
		
		return false;
	}

	/**
	 * A ConnectionJourney already carries its location request. Other journeys need an online
	 * station search first.
	 */
	private LocationRequest2 findOrigin(CancelToken client,
			RequestCallback internalCallback) {
		LocationRequest2 loc = null;
		
		if (target instanceof ConnectionJourney) {
			loc = target.getLocationRequest();
		} else {
			Journey station = findMatchingStation(client, internalCallback);
			if (station != null) {
				loc = station.getLocationRequest();	
			}
		}
		
		return loc;
	}

	private Journey findMatchingStation(CancelToken client,
			RequestCallback internalCallback) {

		/* 1. try to find a match for the name */
		List<Journey2> stations = searchStations(client, target
				.getName(), internalCallback);

		/* 2. if this fails try again with the fallback value */
		if (stations == null || stations.size() == 0) {
			// The second search runs only when the first returned nothing. getStationName may
			// yield null, which searchStations answers with null and sends no request.
			stations = searchStations(client, getStationName(),
					internalCallback);
		}

		Journey result = null;
		// Exactly one candidate counts as a match; zero or several fail. A more specific code set
		// by the callback is kept.
		if (stations == null || stations.size() != 1) {
			if (error == null) {
				error = ErrorCode.ONLINE_MATCH_FAILED;
			}
		} else {
			// Clears a code left behind by an unsuccessful first search.
			error = null;
			result = stations.get(0);
		}

		return result;
	}

	/**
	 * returns the station name of the target or, if it has none, the
	 * trailing digits of its name
	 * 
	 * @return the station name, the trailing digits or <code>null</code>
	 */
	private String getStationName() {		  		
		//try to use the station name
		String name = target.getStationName();		
		// An empty station name counts as missing. The fallback keeps only the trailing digits:
		// "RE 4711" gives "4711", while "4711" and "RE" both give null.
		if (name == null || name.length() <= 0) {
			//try to extract the trailing digits of the name
			String value = target.getName();
			
			// target.getName() must be non-null here.
			int end = value.length();
			while (end > 0 && Character.isDigit(value.charAt(end - 1))) {
				// skip trailing digits
				end--;
			}
			
			// end > 0 requires a non-digit prefix, and end < length requires at least one trailing
			// digit.
			if (end > 0 && end < value.length()) {
				name = value.substring(end);	
			} else {
				name = null;
			}
		}	
		
		return name;
	}

	/**
	 * try to find the station with the given <code>query</code> name
	 * and return a list of candidates
	 * 
	 * @param client
	 *            the client for sending the request
	 * @param query
	 *            the query will become the new value that is used as
	 *            attribute for the search
	 * @param internalCallback
	 *            the callback to retrieve progress updates from
	 * @return a list of candidates or <code>null</code>
	 */
	private List<Journey2> searchStations(CancelToken client,
			String query, RequestCallback internalCallback) {

		// An empty query sends no request and is treated as having no candidates.
		if (query == null || query.length() == 0) {
			return null;
		}

		// assemble a train search request
		TrainSearchParams ct = new TrainSearchParams();
		ct.setQuery(query);

		// set station and time if they are known
		if (target.getLocationRequest() != null) {
			ProductInfo info = target.getLocationRequest().getProductInfo();
			DateTime dt = target.getLocationRequest().getDateTime();
			// Station, date and flags are set only when both values are known. Otherwise only the
			// query is sent.
			if (info != null && dt != null) {
				ct.setStation(info.getStation());
				
				int time;
				// A negative departure time means there is none, so the arrival time is used. If
				// both are negative, time stays negative.
				if (info.getDepartureTime() >= 0) {
					time = info.getDepartureTime();
				} else {
					time = info.getArrivalTime();
				}
				
				ct.setDateTime(new DateTime(dt.getDay(), time));
				
				// The any-time flag is true only when neither time is known.
				ct.setAnyTime(time < 0);
				ct.setAnyDate(false);
			}
		} else {
			ct.setAnyTime(true);
			ct.setAnyDate(true);
		}

		// execute the request and retrieve the results
		return LegacyRequestHelper.executeRequest(context, ct, client, internalCallback);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}

	/**
	 * The argument is the doInBackground result: true means success, not cancellation.
	 */
	protected void deliverResult(Boolean success) {
		super.onPostExecute(success);

		if (callback == null)
			return;

		if (success) {
			callback.onComplete();
		} else {
			// A failure with no recorded code is reported as UNKNOWN.
			if (this.error != null) {
				callback.onException(new RequestError(this.error, null));
			} else {
				callback.onException(new RequestError(ErrorCode.UNKNOWN, null));
			}
		}
	}

}
