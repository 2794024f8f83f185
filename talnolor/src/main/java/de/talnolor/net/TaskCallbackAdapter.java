package de.talnolor.net;

import de.talnolor.data.callback.RequestCallback;
import de.talnolor.data.callback.TaskCallback;
import de.talnolor.data.request.RequestError;

/**
 * Lets a task that reports to a RequestCallback report to the TaskCallback of its creator.
 */
class TaskCallbackAdapter implements RequestCallback
{
	private final TaskCallback callback;

	TaskCallbackAdapter( TaskCallback callback )
	{
		this.callback = callback;
	}

	@Override
	public void onComplete( )
	{
		if (callback != null)
			callback.onTaskFinished();
	}

	@Override
	public void onError( RequestError error )
	{
		if (callback != null)
			callback.onTaskError(error);
	}
}
