/*
 * Implements the task factory as a process-wide singleton that keeps the first context it was
 * given and picks a task class by the runtime types of its arguments. Unsupported combinations
 * return null, so callers must check before executing. loadJourney wraps a bare journey id in a
 * private request type so it can reuse the legacy location task.
 */
package de.talnolor.net;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.data.Connection2;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyOptions;
import de.talnolor.data.LocationRequest2;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.callback.TaskCallback;
import de.talnolor.data.callback.RequestOptions;
import de.talnolor.data.hci.HciConnection;
import de.talnolor.data.hci.HciJourney;
import de.talnolor.data.hci.JourneyQuery;
import de.talnolor.data.legacy.LegacyConnection;
import de.talnolor.data.legacy.LegacyJourney;
import de.talnolor.data.legacy.LegacyLocationRequest;
import de.talnolor.data.offline.OfflineJourney;
import de.talnolor.net.locate.LegacyConnectionTask;
import de.talnolor.net.locate.LegacyLocationTask;
import de.talnolor.f.locate.StationResolveTask;
import de.talnolor.net.route.RouteGeometryTask;
import de.talnolor.net.route.SegmentFetchTask;

public class TaskFactoryImpl extends RequestTaskFactory
{
	private static TaskFactoryImpl instance = null;

	private Context context;

	/**
	 * Only the context from the first call is kept; later calls return the same instance and
	 * ignore their argument.
	 */
	public static TaskFactoryImpl getInstance( Context ctx )
	{
		if (instance == null)
		{
			instance = new TaskFactoryImpl(ctx);
		}
		return instance;
	}

	private TaskFactoryImpl( Context ctx )
	{
		context = ctx;
	}

	@Override
	public AsyncTask<Void, Void, Boolean> createJourneyTask( JourneyQuery query, Connection2 connection, int part, JourneyOptions section,
			TaskCallback callback )
	{
		// Legacy connections always get the legacy task. An HCI connection needs a non-null query:
		// a NavigationElement section gets a segment task, a Journey section a route geometry
		// task, and NavigationElement is tested first.
		if (connection instanceof LegacyConnection)
			return new LegacyConnectionTask(context, connection, part, section, callback);
		else if (connection instanceof HciConnection && (query != null && section instanceof NavigationElement))
			return new SegmentFetchTask(context, query, connection, part, section, new TaskCallbackAdapter(callback));
		else if (connection instanceof HciConnection && (query != null && section instanceof Journey))
			return new RouteGeometryTask(context, connection, part, section, new TaskCallbackAdapter(callback));

		return null;
	}

	private boolean isSupportedType( Journey journey )
	{
		return (journey instanceof HciJourney || journey instanceof OfflineJourney);
	}

	@Override
	public AsyncTask<Void, Void, Boolean> createDetailTask( boolean compact, Journey connection, TaskCallback callback )
	{
		// Legacy, HCI and offline journeys all get the same station resolve task; any other
		// journey type returns null.
		if (connection instanceof LegacyJourney || isSupportedType(connection))
			return new StationResolveTask(context, connection, new TaskCallbackAdapter(callback));

		return null;
	}

	@Override
	public AsyncTask<Void, Void, Boolean> createLocationTask( LocationRequest2 request, RequestOptions options )
	{
		// Only legacy location requests get a task; every other request type returns null.
		if (request instanceof LegacyLocationRequest)
			return new LegacyLocationTask(context, request, options);

		return null;
	}

	/**
	 * Loads the journey with the given id; the options get it, or the error.
	 */
	public AsyncTask<Void, Void, Boolean> loadJourney( String journeyId, RequestOptions options )
	{
		return new LegacyLocationTask(context, new JourneyIdRequest(journeyId), options);
	}

	/**
	 * A request for a journey known only by its id.
	 */
	private static final class JourneyIdRequest implements LocationRequest2
	{
		private final String journeyId;

		JourneyIdRequest( String journeyId )
		{
			this.journeyId = journeyId;
		}

		@Override
		public String getJourneyId( )
		{
			return journeyId;
		}

		@Override
		public ProductInfo getProductInfo( )
		{
			return null;
		}
	}
}
