/*
 * Runs an offline connection search in the native kernel. It writes request.config into the
 * kernel's shared HLibConnectionRequest, starts the search, then asks for more results until there
 * are at least three connections, three seconds pass, searchMore fails or the task is cancelled.
 * Progress goes to a ConnectionRequestCallback: start comes first, and every return path then
 * calls one of cancelRequest, fail or finish. The helpers fetch the kernel request from
 * HLibTalnolorKernel on each call instead of holding it, so all of them write into the state that
 * buildRequest has just reset.
 */
package de.talnolor.data.request.connection;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.converter.NativeConverter;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestTask;
import de.talnolor.jni.HLibConnectionRequest;
import de.talnolor.jni.HLibConnectionResult;
import de.talnolor.jni.HLibDate;
import de.talnolor.jni.HLibTalnolorKernel;
import de.talnolor.jni.HLibLocation;
import de.talnolor.jni.HLibString;
import de.talnolor.jni.HLibTime;

class ConnectionRequestTask extends RequestTask {
	
	final ConnectionSearchRequest request;

	ConnectionRequestTask(ConnectionSearchRequest request) {
		super();
		this.request = request;
	}

	@Override
	public void run() {
		final ConnectionRequestCallback status = new ConnectionRequestCallback(request);
		status.start();

		if (isCancelled()) {
			status.cancelRequest();
			return;
		}

		// Cleared before the new search so no key from an earlier run stays on the request.
		request.requestKey = null;

		ErrorCode error = buildRequest();
		if (error != ErrorCode.NONE) {
			status.fail(new RequestError(error, null));
			return;
		}

		// The deadline is set after the request is built and before the first search, so the 3000
		// ms covers both the first search and the loop that asks for more.
		long timeout = System.currentTimeMillis() + 3000L;

		// The search variant follows the same test as buildRequest: with train arrival stations,
		// those stations replace the start endpoint and searchConnectionFromStations is used.
		if (request.config.getTrainArrivalStations() == null
				&& !HLibTalnolorKernel.searchConnection()) {
			status.fail(ConnectionSearchRequest.errorFromCode(HLibTalnolorKernel
					.getLastError()));
			return;
		} else if (request.config.getTrainArrivalStations() != null
				&& !HLibTalnolorKernel.searchConnectionFromStations()) {
			status.fail(ConnectionSearchRequest.errorFromCode(HLibTalnolorKernel
					.getLastError()));
			return;
		}

		HLibConnectionResult result = HLibTalnolorKernel.getConnectionResult();
		if (result == null || result.getConnectionCount() == 0) {
			status.fail(new RequestError(ErrorCode.RESPONSE_EMPTY, null));
			return;
		}

		// keep searching until at least three connections are found or the timeout expires
		while (HLibTalnolorKernel.getConnectionResult().getConnectionCount() < 3) {
			// The timeout is checked before cancellation, so a cancel that arrives after the
			// deadline still ends with finish and the results found so far.
			if (System.currentTimeMillis() >= timeout) {
				break;
			}
			if (isCancelled()) {
				status.cancelRequest();
				return;
			}
			// A false return means no more results can be had; the loop stops and the connections
			// found so far are kept.
			if (!HLibTalnolorKernel.searchMore(request.config.isDeparture())) {
				break;
			}
		}
		
		request.initResult();
		status.finish();
	}

	/**
	 * Returns NONE, or the error of the first step that fails: H_9360 when the date is rejected,
	 * REQUEST_INVALID for the time, minimum change time or maximum changes. An invalid filter
	 * throws instead of returning.
	 */
	private ErrorCode buildRequest() {
		boolean isTimeSet = false;

		// a missing request time is temporarily replaced by the current time
		if (request.config.getRequestTime() == null) {
			request.config.setRequestTime(new DateTime());
			// Records that the current time was only filled in, so the config's null time is
			// restored after the date and time are converted, on both the failure path and the
			// success path.
			isTimeSet = true;
		}
		
		HLibConnectionRequest hRequest = HLibTalnolorKernel.getConnectionRequest();
		// Both resets run before any value is applied, so no location, product or option from an
		// earlier search carries over.
		hRequest.reset();
		hRequest.resetOptions();
		
		applyProductMask();

		// Index 1 holds the target and index 0 the start; the vias are set between them.
		setEndpoint(1, request.config.getTarget());
		
		// The loop stops at the first null via, so any via after a gap is not sent.
		for (int i = 0; i < request.config.getViaCount() && request.config.getViaLocation(i) != null; i++) {
			setStopover(request.config.getViaLocation(i), i);
		}
		
		if (request.config.getTrainArrivalStations() != null) {
			setViaPoints(request.config.getTrainArrivalStations());
		} else {
			setEndpoint(0, request.config.getStartLocation());
		}
		
		// Sets stop option 3 on the start and on each via slot i + 1, limited to
		// getMaxLocations(2) vias.
		if (request.config.isBike()) {
			hRequest.setStopOption(0, 3, true);
			for (int i = 0; i < request.config.getViaCount()
					&& i < HLibConnectionRequest.getMaxLocations(2) && request.config.getViaLocation(i) != null; i++) {
				hRequest.setStopOption(i + 1, 3, true);
			}
		}		
		
		hRequest.setOption(0, request.config.isCheapConnection());

		HLibDate date = NativeConverter
				.toHLibDate(request.config.getRequestTime());
		boolean quality = hRequest.setDate(date);
		date.release();
		if (!quality) {
			if (isTimeSet) {
				request.config.setRequestTime(null);
			}
			return ErrorCode.H_9360;
		}

		HLibTime time = NativeConverter
				.toHLibTime(request.config.getRequestTime());
		quality = hRequest.setTime(time);
		time.release();
		if (isTimeSet) {
			request.config.setRequestTime(null);
		}
		if (!quality) {
			return ErrorCode.REQUEST_INVALID;
		}

		// Only a positive minimum is applied; otherwise quality still holds the result of setTime.
		int minChangeTime = request.config.getMinChangeTime();
		if (minChangeTime > 0) {
			quality = hRequest.setMinChangeTime(minChangeTime);
		}

		if (!quality) {
			return ErrorCode.REQUEST_INVALID;
		}

		quality = hRequest.setMaxChanges(request.config.getMaxChangeCount());
		// A direct connection replaces the configured maximum with zero changes.
		if (request.config.isDirectConnection()) {
			quality = hRequest.setMaxChanges(0);
		}

		if (!quality) {
			return ErrorCode.REQUEST_INVALID;
		}

		// 0 asks for departures and 1 for arrivals.
		hRequest.setDirection(!request.config.isDeparture() ? 1 : 0);

		applyFilters();
		
		return ErrorCode.NONE;
	}

    // filters have the form J:ATTRJ:<INC|EXC>:<attribute,attribute,...>
    private void applyFilters() {
    	// Example: "J:ATTRJ:INC:A,B" adds the filters A and B with mode 1. Parts after the fourth
    	// are ignored, and a filter with fewer than four parts throws IllegalArgumentException,
    	// which leaves run without any callback.
    	for (String filter : request.config.getDefinedFilters()) {
    	    String[] a = filter.split(":");
    	    if (a.length < 4 ||
			    !a[0].equals("J") || 
			    !a[1].equals("ATTRJ")
		    ) {
    	    	throw new IllegalArgumentException("Invalid defined filter: " + filter);
    	    }
    	    String[] lines = a[3].split(",");
	    	for (String line : lines) {
			    HLibString hLine = NativeConverter.toHLibString(line);
			    // Any third part other than "INC", including a misspelled one, becomes exclusion
			    // mode -1.
			    int mode = "INC".equals(a[2]) ? 1 : -1;
			    HLibTalnolorKernel.getConnectionRequest().addAttributeFilter(hLine, mode);
			    hLine.release();
		    }
	    }
    }

    /**
     * Character i of the mask switches product index i on when it is '1' and off for any other
     * character.
     */
    private void applyProductMask() {
	    String mask = request.config.getProducts();
	    int maxIndex = HLibConnectionRequest.getMaxProductIndex();
	    HLibConnectionRequest hRequest = HLibTalnolorKernel.getConnectionRequest();

	    // A null or empty mask enables every product index from 0 up to and including maxIndex.
	    if (mask == null || mask.equals("")) {
		    for (int i = 0; i <= maxIndex; i++) {
			    hRequest.setProduct(0, i, true);
		    }
	    } else {
		    // Example: mask "101" with maxIndex 10 sets index 0 on, 1 off and 2 on, and leaves
		    // indices 3 to 10 as the reset left them; characters beyond maxIndex are ignored.
		    for (int i = 0, n = Math.min(maxIndex,
				    mask.length() - 1); i <= n; i++) {
			    hRequest.setProduct(0, i, mask.charAt(i) == '1');
		    }
	    }
    }

    private void setEndpoint(int h, Location2 l) {
	    HLibConnectionRequest hRequest = HLibTalnolorKernel.getConnectionRequest();
	    // Only stations are sent; a null or non-station location, or one that cannot be converted,
	    // clears slot h.
	    if (l == null || l.getType() != Location2.TYPE_STATION) {
		    hRequest.clearLocation(h, 0);
		    return;
	    }
	    HLibLocation hLocation = NativeConverter.toHLibLocation(l);
	    if (hLocation != null) {
		    hRequest.setLocation(h, hLocation);
		    hLocation.release();
		    return;
	    }
	    hRequest.clearLocation(h, 0);
    }

    /**
     * At most getMaxLocations(0) stations are set; the array index is passed on as the type
     * argument.
     */
    private void setViaPoints(Location2[] stations) {
	    if (stations != null) {
		    for (int i = 0, j = Math.min(stations.length,
				    HLibConnectionRequest.getMaxLocations(0)); i < j; i++) {
			    setViaPoint(stations[i], i);
		    }
	    }
    }

    private void setViaPoint(Location2 l, int type) {
	    HLibConnectionRequest hRequest = HLibTalnolorKernel.getConnectionRequest();
	    if (l == null || l.getType() != Location2.TYPE_STATION) {
		    hRequest.clearLocation(0, 0);
		    return;
	    }
	    HLibLocation hLocation = NativeConverter.toHLibLocation(l);
	    // The weight sent is the location's own weight plus the kernel's base weight for it.
	    hRequest.setWeightedLocation(0, hLocation, l.getWeight()
			    + HLibConnectionRequest.getBaseWeight(hLocation), type);
	    if (hLocation != null) {
		    hLocation.release();
	    }
    }

    private void setStopover(Location2 rl, int type) {
	    HLibConnectionRequest hRequest = HLibTalnolorKernel.getConnectionRequest();
	    int max = HLibConnectionRequest.getMaxLocations(2);
	    // A null or non-station stopover clears every index of slot 0 from max down to 0.
	    if (rl == null || rl.getType() != Location2.TYPE_STATION) {
		    int tpmax = max;
		    while (tpmax >= 0) {
			    hRequest.clearLocation(0, tpmax);
			    tpmax--;
		    }
		    return;
	    }
	    // Indices at or above getMaxLocations(2) are ignored without an error.
	    if (type < max) {
		    HLibLocation hrl = NativeConverter.toHLibLocation(rl);

		    hRequest.setViaLocation(2, hrl, type);
		    if (hrl != null) {
			    hrl.release();
		    }
	    }
    }
}
