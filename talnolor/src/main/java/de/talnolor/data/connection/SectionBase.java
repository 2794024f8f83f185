/*
 * Base for one section of an HCI connection, addressed by its position in the connection's section
 * list. The section is picked once in the constructor, while the departure and arrival stops are
 * rebuilt from the connection on every call. Duration and delay are derived from stop times held
 * as HHMM integers, with the day wrap handled. The geometry starts unset and is stored through
 * setGeoLine; loadDetails hands this section to a journey task from the factory, and Forwarder
 * passes completion or failure on to the caller's callback. Subclasses supply the query the task
 * is built from.
 */
package de.talnolor.data.connection;

import de.talnolor.data.GeoLineBuilder;
import de.talnolor.data.JourneyOptions;
import de.talnolor.data.Message2;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.callback.RequestCallback;
import de.talnolor.data.callback.TaskCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.net.RequestTaskFactory;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * What journey and walk sections of an HCI connection share: the stops at both ends, the
 * messages and the route geometry that is loaded on demand.
 */
abstract class SectionBase implements JourneyOptions {

	protected final Connection owner;
	protected final HCIConnection connection;
	protected final HCIConSection section;
	protected final HCICommon common;
	protected final int index;
	protected final List<Message2> messages = new ArrayList<Message2>();
	private GeoLineBuilder.GeoLine geoLine;

	SectionBase(Connection owner, HCIConnection connection, HCICommon common, int index) {
		this.owner = owner;
		this.connection = connection;
		this.common = common;
		this.index = index;
		// The index must be valid for the section list, otherwise get throws
		// IndexOutOfBoundsException.
		this.section = connection.getSecL().get(index);
	}

	public ProductInfo getDeparture() {
		return ConnectionStop.fromDepartureSection(connection, common, index);
	}

	public ProductInfo getArrival() {
		return ConnectionStop.fromArrivalSection(connection, common, index);
	}

	public int getMessageCount() {
		return messages.size();
	}

	public Message2 getMessage(int index) {
		return messages.get(index);
	}

	/** Duration as HHMM from the departure to the arrival, using real times where known. */
	public int getDuration() {
		ProductInfo dep = getDeparture();
		ProductInfo arr = getArrival();
		// A real time is used when it is non-negative; a negative value means unknown, and the
		// scheduled time is taken instead.
		int from = dep.getDepRealTime() >= 0 ? dep.getDepRealTime() : dep.getDepScheduledTime();
		int to = arr.getArrRealTime() >= 0 ? arr.getArrRealTime() : arr.getArrScheduledTime();
		if (from < 0 || to < 0) {
			return 0;
		}
		// Example: 23:50 to 00:20 gives 20 - 1430 = -1410 minutes, and adding 1440 gives 30.
		int minutes = toMinutes(to) - toMinutes(from);
		if (minutes < 0) {
			minutes += 24 * 60;
		}
		// Minutes are turned back into HHMM. Example: 95 minutes gives 1 * 100 + 35 = 135.
		return minutes / 60 * 100 + minutes % 60;
	}

	/**
	 * Example: 1435 gives 14 * 60 + 35 = 875 minutes.
	 */
	static int toMinutes(int hhmm) {
		return hhmm / 100 * 60 + hhmm % 100;
	}

	public int getDistance() {
		return section.getGis() != null && section.getGis().getDist() != null ? section.getGis().getDist() : 0;
	}

	/** Delay of the departure in minutes, 0 without real time. */
	public int getDelay() {
		ProductInfo dep = getDeparture();
		if (dep.getDepRealTime() < 0 || dep.getDepScheduledTime() < 0) {
			return 0;
		}
		int delay = toMinutes(dep.getDepRealTime()) - toMinutes(dep.getDepScheduledTime());
		// A difference below minus twelve hours is read as crossing midnight. Example: scheduled
		// 23:58 and real 00:03 give 3 - 1438 = -1435, and adding 1440 gives 5 minutes late. Early
		// departures of less than twelve hours stay negative.
		if (delay < -12 * 60) {
			delay += 24 * 60;
		}
		return delay;
	}

	public int getTransferTime() {
		return 0;
	}

	public boolean hasPolyline() {
		// An empty geometry counts as loaded (isLoaded) but not as a polyline.
		return geoLine != null && !geoLine.isEmpty();
	}

	public GeoLineBuilder.GeoLine getPolyline() {
		return geoLine;
	}

	@Override
	public void setGeoLine(GeoLineBuilder.GeoLine geoLine) {
		this.geoLine = geoLine;
	}

	@Override
	public boolean isLoaded() {
		return geoLine != null;
	}

	@Override
	public void load(RequestTaskFactory factory, RequestCallback callback) {
		loadDetails(factory, callback);
	}

	public boolean isFamiliar() {
		return false;
	}

	/**
	 * Starts the task that loads the geometry of this part; without one the callback hears at
	 * once that nothing is to load.
	 */
	public void loadDetails(RequestTaskFactory factory, RequestCallback callback) {
		// With no factory, or a factory that returns no task, the callback completes at once and
		// no geometry is set, so isLoaded stays false.
		AsyncTask<Void, Void, Boolean> task = factory != null
				? factory.createJourneyTask(getQuery(), owner, index, this, new Forwarder(callback))
				: null;
		if (task != null) {
			task.execute();
		} else if (callback != null) {
			callback.onComplete();
		}
	}

	protected abstract de.talnolor.data.hci.JourneyQuery getQuery();

	protected TalnolorDataTypes.MessageGroup getMessageGroup() {
		return TalnolorDataTypes.MessageGroup.DETAILS;
	}

	static class Forwarder implements TaskCallback {

		private final RequestCallback callback;

		Forwarder(RequestCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onTaskFinished() {
			// A null callback is tolerated for both outcomes.
			if (callback != null) {
				callback.onComplete();
			}
		}

		@Override
		public void onTaskError(RequestError error) {
			if (callback != null) {
				callback.onError(error);
			}
		}
	}
}
