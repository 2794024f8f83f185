/*
 * Loads a drawable route line for one section of a connection in two network steps on a background
 * thread. requestTrip sends a trip lookup whose XML reply is fed back into this object's parser
 * callbacks, which fill tripNumber, tripCycle and tripPuic. requestGeometry then builds a trip id
 * from those three values and downloads the geometry as raw bytes. On the main thread,
 * deliverResult either loads the section first, with this object as its callback, or calls
 * applyRoute, which cuts the JSON point list down to the section's stops and hands it to
 * resultHandler. errorCode is shared state: any step can set it, and the later steps read it.
 */
package de.talnolor.net.route;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.app.AppSettings;
import de.talnolor.app.RequestException;
import de.talnolor.data.ConSection;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoLineBuilder;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyOptions;
import de.talnolor.data.Product2;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.callback.RequestCallback;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.main.XmlHandler;
import de.talnolor.main.XmlParser;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.net.ConfigUrlSession;
import de.talnolor.net.ConnectionFactory;
import de.talnolor.net.TaskFactoryImpl;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.StringUtil;

import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteGeometryTask extends AsyncTask<Void, Void, Boolean> implements RequestCallback, XmlHandler {
	/**
	 * Holds the error recorded so far. If it is set before fetch runs, no request is sent, and
	 * deliverResult reports it instead of the generic CGI_FAIL.
	 */
	private ErrorCode errorCode;
	
	private Context context;
	private Connection2 connection;
	private int elementIndex;
	private JourneyOptions resultHandler;
	private RequestCallback callback;
	
	private Vector<GeoPoint> coordinates;
	/**
	 * Trip key fields read from the JHandle element, with -1 meaning unknown. The geometry request
	 * goes ahead only when all three are non-negative.
	 */
	private int tripNumber;
	private int tripCycle;
	private int tripPuic;
	
	private CancelToken client;
	/**
	 * Raw geometry reply, kept from the background step until applyRoute parses it on completion.
	 */
	private byte[] responseBytes;
	
	public RouteGeometryTask(Context context, Connection2 connection, int elementIndex,
							 JourneyOptions resultHandler, RequestCallback callback) {
		this.context = context;
		this.connection = connection;
		this.elementIndex = elementIndex;
		this.resultHandler = resultHandler;
		this.callback = callback;
		
		coordinates = new Vector<GeoPoint>();
		client = Cipher.create(context);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// The offline check runs second, so DEVICE_OFFLINE wins when both conditions hold.
		if (!AppSettings.getInstance().isUseRealgraph()) {
			this.errorCode = ErrorCode.REQUEST_UNSUPPORTED;
		}
		
		if (!AppHelper.isNetworkAvailable(context)) {
			this.errorCode = ErrorCode.DEVICE_OFFLINE;
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return fetch();
	}
	
	protected Boolean fetch() {
		if (this.errorCode != null) {
			return false;
		}
		
		if (requestTrip()) {
			return requestGeometry();
		} else {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}

	/**
	 * canceled holds the value returned by fetch, which is true on success. If the download
	 * succeeded but the section has no loaded stop sequence, the section is loaded first, and
	 * applyRoute runs later from onComplete, because findStopIndices needs the stops.
	 */
	protected void deliverResult(Boolean canceled) {
		super.onPostExecute(canceled);
		if (canceled && ((ConnectionSection) connection.getSection(elementIndex)).isLoaded() != true) {
			((ConnectionSection) connection.getSection(elementIndex)).load(TaskFactoryImpl.getInstance(context), this);
		} else if (canceled) {
			this.applyRoute();
			callback.onComplete();
		} else if (this.errorCode != null) {
			callback.onException(new RequestError(this.errorCode, null));			
		} else {
			callback.onException(new RequestError(ErrorCode.CGI_FAIL, null));			
		}
	}

	@Override
	public void onError(RequestError e) {
		if (callback != null) {
			callback.onException(e);
		}
	}

	@Override
	public void onComplete() {
		if (callback != null) {
			this.applyRoute();
			callback.onComplete();
		}
	}

	/**
	 * Resets the trip fields at the start of each parsed document, so values from an earlier reply
	 * cannot carry into this one.
	 */
	public void onStart() {
		tripNumber = -1;
		tripCycle = -1;
		tripPuic = -1;
	}

	public boolean onElement(String tag, Hashtable<String, String> attr, boolean start, String extrac) {
		if (tag.equals("JHandle")) {
			// All three attributes must be present. A bad number sets REQUEST_INCOMPLETE and may
			// leave only some fields parsed, which onEnd then clears.
			if (attr.get("cycle") != null && attr.get("puic") != null && attr.get("tNr") != null) {
				try {
					tripNumber = Integer.parseInt(attr.get("tNr"));
					tripCycle = Integer.parseInt(attr.get("cycle"));
					tripPuic = Integer.parseInt(attr.get("puic"));
				} catch (Exception e) {
					this.errorCode = ErrorCode.REQUEST_INCOMPLETE;
				}
			}
		} else if (tag.equals("Err")) {
			this.errorCode = ErrorCode.CGI_FAIL;
		}
		
		return false;
	}

	public void onEnd() {
		// Keeps the three fields all-or-nothing: if any of them is still negative, every one goes
		// back to -1.
		if (tripNumber < 0 || tripCycle < 0 || tripPuic < 0) {
			tripNumber = -1;
			tripCycle = -1;
			tripPuic = -1;
		}
	}
	
	private boolean requestTrip() {
		tripNumber = -1;
		tripCycle = -1;
		tripPuic = -1;
		
		try {
			// A section with a known departure time is looked up by departure; otherwise it is
			// looked up by arrival.
			ConnectionFactory request = buildTripParams(connection.getSection(elementIndex).getDeparture().getDepartureTime() >= 0);
			String url = ConnectionFactory.prepareUrl(context, request.getUrl());
			client.request(url, null, new XmlParser(this), 
					request.isGetRequest() ? TalnolorDataTypes.HttpMethod.GET : TalnolorDataTypes.HttpMethod.POST); 
			// The check reads the trip fields that the parser callbacks set from the reply. A
			// RequestException is recorded as CANCELLED and any other Throwable as CGI_FAIL.
			return (tripNumber != -1 && tripCycle != -1 && tripPuic != -1);
		} catch (RequestException e) {
			this.errorCode = ErrorCode.CANCELLED;
		} catch (Throwable e) {
			this.errorCode = ErrorCode.CGI_FAIL;
		}
			
		return false;
	}
	
	private ConnectionFactory buildTripParams(boolean isDeparture) {
		ConfigUrlSession request = new ConfigUrlSession(context, "URL_TID_", "");
		
		request.addValue("BOARDTYPE", AppSettings.getInstance().getStringOrNull(isDeparture ? "URL_TID_VAL_AB" : "URL_TID_VAL_AN"));

		ConSection section = connection.getSection(this.elementIndex);
		int departureId = section.getDeparture().getStation().getStationNumber();
		int arrivalId = section.getArrival().getStation().getStationNumber();

		// The looked-up station is prefixed with '#'. The opposite end of the section is sent as
		// LOCF_STID when its station number is non-zero.
		request.addValue("STID", "#"+(isDeparture ? departureId : arrivalId));
		
		if (isDeparture && arrivalId != 0) {
			request.addValue("LOCF_STID", ""+arrivalId);
		} else if (!isDeparture && departureId != 0) {
			request.addValue("LOCF_STID", ""+departureId);
		}
		
		if (section instanceof Product2) {
			String t = ((Product2)section).getLineText();
			request.addValue("TEXTF", t);
		}
		
		DateTime date = DateTime.create(connection.getDate().getDay(),
				isDeparture ? section.getDeparture().getDepartureTime() : section.getArrival().getArrivalTime());
		
		// Formats the time as zero-padded HH:MM, folding hours past midnight back into 0 to 23;
		// for example, 2530 becomes 01:30 and 905 becomes 09:05.
		int t = date.getTime();
		StringBuffer time = new StringBuffer();
		if (t / 100 % 24 < 10) {
			time.append("0");
		}
		time.append(t / 100 % 24);
		time.append(":");
		if (t % 100 < 10) {
			time.append("0");
		}
		time.append(t % 100);
		request.addValue("TIME", time.toString());
		String dateStr = date.formatDate();
		request.addValue("DATE", dateStr);

		return request;
	}
	
	private boolean requestGeometry() {
		try {
			ConnectionFactory request = buildGeometryRequest();
			String url = ConnectionFactory.prepareUrl(context, request.getUrl());
			this.responseBytes = client.download(url);
			return (this.responseBytes != null);
		} catch (RequestException e) {
			this.errorCode = ErrorCode.CANCELLED;
		} catch (Throwable e) {
			this.errorCode = ErrorCode.CGI_FAIL;
		}
		
		return false;
	}
	
	private ConnectionFactory buildGeometryRequest() {
		AppSettings appSettings = AppSettings.getInstance();
		ConnectionFactory request = new ConnectionFactory(
				appSettings.getStringOrNull("URL_RG_SERVER"),
				appSettings.getStringOrNull("URL_RG_DOCUMENT"));
	
		request.addParameter(
				appSettings.getStringOrNull("URL_RG_LOC_KEY"),
				appSettings.getStringOrNull("URL_RG_LOC_VAL"));
		request.addParameter(
				appSettings.getStringOrNull("URL_RG_TPL_KEY"),
				appSettings.getStringOrNull("URL_RG_TPL_VAL"));
		request.addParameter(
				appSettings.getStringOrNull("URL_RG_NV"),
				appSettings.getStringOrNull("URL_RG_NV_RG"));
	
		// The trip id goes last and is null when any trip field is unknown.
		request.addParameter(appSettings.getStringOrNull("URL_RG_TID"), createTripId());
		
		return request;
	}

	/**
	 * Builds five slash-separated fields from random offsets x1 in [0, 333333) and x2 in [0,
	 * 499999): 3*x1, tripNumber+x1, 2*x2, tripCycle+|x1-x2| and tripPuic. The trip values can be
	 * recovered from the fields: with x1=10, x2=4, tripNumber=7, tripCycle=3 and tripPuic=5 the id
	 * is 30/17/8/9/5, and 17-30/3=7 and 9-|10-4|=3.
	 */
	public String createTripId() {
		if (tripNumber != -1 && tripPuic != -1 && tripCycle != -1) {
			int x1 = (int) (Math.random() * 333333d);
			int x2 = (int) (Math.random() * 499999d);
			
			return (3 * x1) + "/" + (tripNumber + x1) + "/" +
			 	   (2 * x2) + "/" + (tripCycle + Math.abs(x1 - x2)) + "/" + tripPuic;
		}
		
		return null;
	}
	
	/**
	 * Finds where the section's boarding and alighting stops sit in the journey's stop sequence by
	 * matching station number and clock time. Times are taken modulo 2400, so 2530 compares as
	 * 130. The end stop only counts once a start has been found, repeated matches overwrite
	 * earlier ones, and -1 stays where nothing matched.
	 */
	private int[] findStopIndices() {
		int[] indices = new int[] {-1, -1};

		Journey j = (Journey) connection.getSection(this.elementIndex);
		ProductInfo st_pi = connection.getSection(this.elementIndex).getDeparture();
		ProductInfo en_pi = connection.getSection(this.elementIndex).getArrival();
		
		int st_id = st_pi.getStation().getStationNumber();
		int st_ds = st_pi.getDepartureTime() % 2400;
		int en_id = en_pi.getStation().getStationNumber();
		int en_as = en_pi.getArrivalTime() % 2400;
		
		int i_max = j.getStopSequence().getStopCount();
		
		for (int i=0; i < i_max; i++) {		
			ProductInfo pi = j.getStopSequence().getStop(i);		
			int ds = pi.getDepartureTime() % 2400;
			int as = pi.getArrivalTime() % 2400;
			int id = pi.getStation().getStationNumber();
			
			if (id == st_id) {				
				if (st_ds == ds) {
					indices[0] = i;
				}
			}
			
			if (id == en_id && indices[0] != -1) {
				if (en_as == as) {
					indices[1] = i;
				}
			}
		}
		
		return indices;
	}
	
	/**
	 * Walks the rgpoints array, noting the point at which each stop's pathIdx is reached, and
	 * keeps the slice from the start stop's point to the end stop's point inclusive. For stops at
	 * pathIdx 0, 4 and 9 with 12 points and sect {1, 2}, j_min becomes 4. The last stop is never
	 * matched, so j_max_2 stays 12 and the slice is points 4 to 11. An unmatched start leaves
	 * j_min at 0, and any JSON error returns null.
	 */
	private Vector<GeoPoint> parseRoute(String str, int[] sect) {
		Vector geoPoints = new Vector();
		int sectionIndex = 0;
		
		try {
			JSONObject json = new JSONObject(str);			
			JSONArray stopPoints = json.getJSONArray("stops");
			int i_max = stopPoints.length();
			JSONArray geometryArray = json.getJSONArray("rgpoints");
			
			int nextIndex = stopPoints.getJSONObject(0).getInt("pathIdx");
			int j_max = geometryArray.length();
			
			int j_min = 0;
			int j_max_2 = j_max;
			
			for (int j=0; j<j_max; j++) {
				if (nextIndex == j && sectionIndex < i_max - 1) {
					if (sectionIndex == sect[0]) {
						j_min = j;
					}
					
					if (sectionIndex == sect[1]) {
						j_max_2 = j;
					}
					sectionIndex++;
					if (sectionIndex == i_max - 1) {
						nextIndex = j_max - 1;
					} else {
						JSONObject stopPoint = stopPoints.getJSONObject(sectionIndex);
						nextIndex = stopPoint.getInt("pathIdx");
					}
				}
				
				JSONObject point = geometryArray.getJSONObject(j);
				geoPoints.add(new GeoPoint(point.getInt("y"), point.getInt("x")));
			}
			
			// the end index is inclusive but must not run past the last point
			geoPoints = new Vector(geoPoints.subList(j_min, Math.min(++j_max_2, geoPoints.size())));
		} catch (JSONException e) {
			return null;
		}		
		
		return geoPoints;
	}
	
	/**
	 * Needs a loaded stop sequence and the geometry in responseBytes; a null parse result clears
	 * the geo line.
	 */
	private void applyRoute() {
		int[] sect = this.findStopIndices();
		coordinates = parseRoute(StringUtil.bytesToString(this.responseBytes), sect);
		if (coordinates != null) {
			resultHandler.setGeoLine(new GeoLineBuilder().setPoints(coordinates).build());
		} else {
			resultHandler.setGeoLine(null);
		}
	}
}
