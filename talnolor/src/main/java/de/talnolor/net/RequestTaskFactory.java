/*
 * Declares how journey, detail and location requests are turned into background AsyncTasks that
 * end with a Boolean, leaving the choice of task class to implementations.
 */
package de.talnolor.net;

import android.os.AsyncTask;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyOptions;
import de.talnolor.data.LocationRequest2;
import de.talnolor.data.Connection2;
import de.talnolor.data.callback.TaskCallback;
import de.talnolor.data.callback.RequestOptions;
import de.talnolor.data.hci.JourneyQuery;

public abstract class RequestTaskFactory
{
	public abstract AsyncTask<Void, Void, Boolean> createJourneyTask( JourneyQuery query, Connection2 connection, int part, JourneyOptions section,
			TaskCallback callback );

	public abstract AsyncTask<Void, Void, Boolean> createDetailTask( boolean compact, Journey connection, TaskCallback callback );

	public abstract AsyncTask<Void, Void, Boolean> createLocationTask( LocationRequest2 request, RequestOptions options );
}
