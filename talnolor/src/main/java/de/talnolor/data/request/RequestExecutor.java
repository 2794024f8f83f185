package de.talnolor.data.request;

/**
 * Runs the tasks of a request.
 */
public interface RequestExecutor {

	void submit(Runnable task);

	void shutdown();
}
