package de.talnolor.f.locate;

import de.talnolor.app.RequestException;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;

/**
 * a callback that stores the error of the request in the task
 */
class ResolveCallback implements RequestCallback {

	/**
	 * The task whose error field receives the codes. Each call overwrites the previous code, so
	 * the last reported error wins.
	 */
	final StationResolveTask task;
	
	ResolveCallback (StationResolveTask task) {
		this.task = task;
	}
	
	@Override
	public void onCancel() {
		// nothing to do on cancel
	}

	@Override
	public void onComplete() {
		// nothing to do on completion
	}

	@Override
	public void onData(byte[] data) {
		// we do not process i/o events
	}

	@Override
	public void onException(RequestError e) {
		// store the latest error code for later retrieval
		task.error = e.getErrorCode();
	}

	/**
	 * The RequestException itself is discarded; only UNKNOWN is kept.
	 */
	@Override
	public void onFailure(RequestException ex) {
		// we assume the exception indicated an internal error
		task.error =  ErrorCode.UNKNOWN;
	}
}
