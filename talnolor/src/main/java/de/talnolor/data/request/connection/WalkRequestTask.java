/*
 * Prepares an offline walking result. It opens an EncryptedStream with the timetable key, wraps it
 * with the request in a WalkStream set to the request time, and stores that stream on the request
 * before reporting finish.
 */
package de.talnolor.data.request.connection;

import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestTask;
import de.talnolor.data.stream.EncryptedStream;
import de.talnolor.data.stream.WalkStream;

class WalkRequestTask extends RequestTask {
	
	final OfflineConnectionRequest request;
	
	WalkRequestTask(OfflineConnectionRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		ConnectionRequestCallback status = new ConnectionRequestCallback(request);
		status.start();

		EncryptedStream source = null;
		try {
			source = new EncryptedStream(request.timetable.getKey());
			source.setEnabled(true);
		} 
		catch (Throwable t) {
			status.fail(new RequestError(ErrorCode.P2W_FAILED, null));
			return;
		} 

		WalkStream stream = new WalkStream(request.request, source, true);
		stream.setRequestTime(request.request.getRequestTime());
		request.stream = stream;
		status.finish();
	}
}
