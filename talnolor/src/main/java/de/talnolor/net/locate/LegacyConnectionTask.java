/*
 * Builds a geo line for one section of a connection as an AsyncTask. doInBackground collects stop
 * coordinates into points. Then onPostExecute, on the main thread, stores the line in the given
 * JourneyOptions, or clears it and tells the callback. points is filled only in the background
 * step and is read only after it.
 */
package de.talnolor.net.locate;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.GeoLineBuilder;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyOptions;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopSequence;
import de.talnolor.data.callback.TaskCallback;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;

import java.util.ArrayList;
import java.util.List;

/**
 * The route of one part of a legacy connection. The legacy server has no route geometry, so the
 * line runs through the coordinates of the part's stops (only departure and arrival when its
 * stops are not known).
 */
public class LegacyConnectionTask extends AsyncTask<Void, Void, Boolean>
{
	private final Context context;
	private final Connection2 connection;
	private final int part;
	private final JourneyOptions section;
	private final TaskCallback callback;

	private final List<GeoPoint> points = new ArrayList<GeoPoint>();

	public LegacyConnectionTask( Context context, Connection2 connection, int part, JourneyOptions section, TaskCallback callback )
	{
		this.context = context;
		this.connection = connection;
		this.part = part;
		this.section = section;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground( Void... params )
	{
		// An index outside the sections gives false, so the line is cleared and an error is
		// reported.
		if (part < 0 || part >= connection.getSectionCount())
			return false;
		ConSection conSection = connection.getSection(part);
		StopSequence stops = conSection instanceof Journey ? ((Journey) conSection).getStopSequence() : null;
		// A stop sequence is used only with at least two stops; non-Journey sections, or those
		// with fewer stops, fall back to departure and arrival.
		if (stops != null && stops.getStopCount() > 1)
		{
			for (int i = 0; i < stops.getStopCount(); i++)
				addPoint(stops.getStop(i));
		}
		else
		{
			addPoint(conSection.getDeparture());
			addPoint(conSection.getArrival());
		}
		// A line needs two points; if only the departure has coordinates, one point is collected
		// and the result is false.
		return points.size() > 1;
	}

	private void addPoint( ProductInfo stop )
	{
		// Stops without a location or point are skipped, so four stops with one unknown give three
		// points.
		if (stop != null && stop.getLocation() != null && stop.getLocation().getPoint() != null)
			points.add(stop.getLocation().getPoint());
	}

	@Override
	protected void onPostExecute( Boolean found )
	{
		if (found)
		{
			section.setGeoLine(new GeoLineBuilder().setPoints(points).build());
			if (callback != null)
				callback.onTaskFinished();
		}
		else
		{
			section.setGeoLine(null);
			if (callback != null)
				callback.onTaskError(new RequestError(ErrorCode.UNKNOWN, "no coordinates"));
		}
	}
}
