/*
 * Downloads the navigation segments and path coordinates of one element of a connection and hands
 * them to resultHandler. On the background thread, fetch builds the request URL from settings and
 * the query, downloads the XML, and parses it with this object as the handler. Each segment
 * element becomes a GisSegment and each koord element a GeoPoint, and onEnd passes both to
 * resultHandler. deliverResult then reports success or the error to callback on the main thread.
 */
package de.talnolor.net.route;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.app.AppSettings;
import de.talnolor.app.RequestException;
import de.talnolor.data.GeoLineBuilder;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.GisSegmentReceiver;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.GisOrientation;
import de.talnolor.data.JourneyOptions;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.NavigationTarget;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.journey.JourneyQuery;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.callback.RequestCallback;
import de.talnolor.data.gis.GisSegment;
import de.talnolor.main.XmlHandler;
import de.talnolor.main.XmlParser;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.net.ConnectionFactory;
import de.talnolor.utils.AppHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SegmentFetchTask extends AsyncTask<Void, Void, Boolean> implements XmlHandler {
	/**
	 * Set by onPreExecute or by a failing fetch step; deliverResult falls back to CGI_FAIL when it
	 * stays null.
	 */
	private ErrorCode errorCode;

	private Context context;
	private JourneyQuery source;
	private Connection2 connection;
	private int segmentIndex;
	private JourneyOptions resultHandler;
	private RequestCallback callback;

	private Vector<NavigationTarget> segments;
	private Vector<GeoPoint> coordinates;

	public SegmentFetchTask(Context context, JourneyQuery source, Connection2 connection,
							int segmentIndex, JourneyOptions resultHandler, RequestCallback callback) {
		this.context = context;
		this.source = source;
		this.connection = connection;
		this.segmentIndex = segmentIndex;
		this.resultHandler = resultHandler;
		this.callback = callback;
		
		segments = new Vector<NavigationTarget>();
		coordinates = new Vector<GeoPoint>();
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public boolean onElement(String tag, Hashtable<String, String> attr, boolean start, String c) {
		if (tag.equals("segment")) {
			String icon = "UNKNOWN";
			String text1 = "";
			String text2 = "";
			int startIdx = 0;
			int endIdx = 1;
			GisOrientation orientation = GisOrientation.U;
			
			Enumeration<String> keys = attr.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = attr.get(key);
				
				if (key.equals("icon")) {
					icon = value;
				} else if (key.equals("text1")) {
					text1 = value;
				} else if (key.equals("text2")) {
					text2 = value;
				} else if (key.equals("startIdx")) {
					try {
						startIdx = Integer.parseInt(value);
					} catch (Exception e) {
					}
				} else if (key.equals("endIdx")) {
					try {
						endIdx = Integer.parseInt(value);
					} catch (Exception e) {
					}
				} else if (key.equals("orientation")) {
					// Only the eight compass names are mapped; any other value leaves U.
					if ("NORTH".equals(value)) {
						orientation = GisOrientation.N;
					} else if ("SOUTH".equals(value)) {
						orientation = GisOrientation.S;
					} else if ("WEST".equals(value)) {
						orientation = GisOrientation.W;
					} else if ("EAST".equals(value)) {
						orientation = GisOrientation.E;
					} else if ("NORTH_EAST".equals(value)) {
						orientation = GisOrientation.NE;
					} else if ("NORTH_WEST".equals(value)) {
						orientation = GisOrientation.NW;
					} else if ("SOUTH_EAST".equals(value)) {
						orientation = GisOrientation.SE;
					} else if ("SOUTH_WEST".equals(value)) {
						orientation = GisOrientation.SW;
					}
				}		
			}
			
			// creates a new generic navigation segment
			NavigationTarget newSegment = new GisSegment(
					icon, text1, text2, startIdx, endIdx, -1, orientation);
			
			// appends the segment to the segment list
			segments.addElement(newSegment);
		} else if (tag.equals("koord")) {
			// A missing x or y stays 0, while a non-numeric one throws out of the parser, and
			// fetch records CGI_FAIL.
			Enumeration<String> keys = attr.keys();
			int[] coord = new int[2];
			
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = attr.get(key);
				if (key.equals("x")) {
					coord[0] = Integer.parseInt(value);
				} else if (key.equals("y")) {
					coord[1] = Integer.parseInt(value);
				}
			}
			
			// The point is built as (y, x), the same order RouteGeometryTask uses for its route
			// points.
			coordinates.addElement(new GeoPoint(coord[1], coord[0]));
		}	
		
		return false;
	}

	@Override
	public void onEnd() {
		if (coordinates != null) {
			resultHandler.setGeoLine(new GeoLineBuilder().setPoints(coordinates).build());
		} else {
			resultHandler.setGeoLine(null);
		}

		if (resultHandler instanceof GisSegmentReceiver) {
			((GisSegmentReceiver) resultHandler).setSegments(segments);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// REQUEST_UNSUPPORTED only applies to handlers that are not navigation elements, and the
		// offline check after it takes precedence.
		if (!AppSettings.getInstance().isUseRealgraph() && !(resultHandler instanceof NavigationElement)) {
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
			// Both lists are nulled here, as they are on the download and parse failures below.
			this.coordinates = null;
			this.segments = null;
			
			return false;
		}
		
		ConnectionFactory request = new ConnectionFactory(AppSettings.getInstance().getStringOrNull("URL_FW_SERVER"),
													  AppSettings.getInstance().getStringOrNull("URL_FW_DOCUMENT"));

		request.setContext(context);

		int n = 0;

		// Fixed key/value pairs are taken from URL_FW_KEY_0, URL_FW_KEY_1 and so on, stopping at
		// the first n whose boolean setting is false.
		while (AppSettings.getInstance().getBoolean("URL_FW_KEY_" + n)) {
			request.addParameter(AppSettings.getInstance().getStringOrNull("URL_FW_KEY_" + n),
					  AppSettings.getInstance().getStringOrNull("URL_FW_VAL_" + n));

			n++;
		}

		// Without a query no request is sent; errorCode stays null, so the callback receives
		// CGI_FAIL.
		if (source == null) {
			return false;
		}

		// A location value of "---" is left out of the request.
		if (!source.getLd().equals("---")) {
			request.addParameter(AppSettings.getInstance().getStringOrNull("URL_FW_LD"), source.getLd());
		}

		request.addParameter(AppSettings.getInstance().getStringOrNull("URL_FW_SEQNR"), source.getSequenceNumber()+"");
		request.addParameter(AppSettings.getInstance().getStringOrNull("URL_FW_IDENT"), source.getIdent());
		request.addParameter(AppSettings.getInstance().getStringOrNull("URL_FW_ELEMENT"), segmentIndex+"");

		if (AppSettings.getInstance().getBoolean("URL_FW_CONID")) {
			request.addParameter(AppSettings.getInstance().getStringOrNull("URL_FW_CONID"), connection.getConnectionId());
			request.addParameter(AppSettings.getInstance().getStringOrNull("URL_FW_ID"), connection.getConnectionId());

			TalnolorDataTypes.ConnectionGisType connectionType = connection.getGisType();
			// Single-mode connections request the whole route with COMPLETE. Otherwise the section
			// number is sent one-based, so segmentIndex 0 sends 1.
			if (connectionType == ConnectionGisType.BIKEONLY || connectionType == ConnectionGisType.CARONLY || connectionType == ConnectionGisType.WALKONLY) {
				request.addParameter(AppSettings.getInstance().getStringOrNull("URL_FW_CONSEC"), "COMPLETE");
			} else {
				request.addParameter(AppSettings.getInstance().getStringOrNull("URL_FW_CONSEC"), "" + (segmentIndex + 1));				
			}
		} else {
			// The checksum is split at its first underscore; for example, "a1b2_3" gives checksum
			// a1b2 and version 3.
			String checksum = ConnectionUtil.connectionChecksum(connection);
			String chk = checksum.substring(0, checksum.indexOf('_'));
			String version = checksum.substring(checksum.indexOf('_') + 1);

			request.addParameter(AppSettings.getInstance().getStringOrNull("URL_FW_CHECKSUM"), chk);
			request.addParameter(AppSettings.getInstance().getStringOrNull("URL_FW_VERSION"), version);
		}

		byte[] content = null;
		
		try {
			CancelToken client = Cipher.create(context);
			String url = ConnectionFactory.prepareUrl(context, request.getUrl());
			// Only RequestException is caught around the download, and it is recorded as
			// CANCELLED.
			content = client.download(url);
		} catch (RequestException e1) {
			this.coordinates = null;
			this.segments = null;
			this.errorCode = ErrorCode.CANCELLED;
			return false;
		}
		
		XmlParser p = new XmlParser(this);
		try {
			// Any Throwable raised while parsing is recorded as CGI_FAIL.
			p.parse(content);
		} catch (Throwable e) {
			this.coordinates = null;
			this.segments = null;
			this.errorCode = ErrorCode.CGI_FAIL;
			return false;
		}

		return true;		
	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}

	/**
	 * canceled holds the result of fetch, which is true on success; when there is no callback, the
	 * outcome is dropped.
	 */
	protected void deliverResult(Boolean canceled) {
		super.onPostExecute(canceled);

		if (callback == null) return;

		if (canceled) {
			callback.onComplete();
		} else if (this.errorCode != null) {
			callback.onException(new RequestError(this.errorCode, null));			
		} else {
			callback.onException(new RequestError(ErrorCode.CGI_FAIL, null));			
		}
	}
	
}
