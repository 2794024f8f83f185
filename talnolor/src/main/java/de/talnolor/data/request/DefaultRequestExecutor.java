package de.talnolor.data.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks of a request one after the other on a background thread.
 */
public class DefaultRequestExecutor implements RequestExecutor {

	private final ExecutorService service = Executors.newSingleThreadExecutor();

	@Override
	public void submit(Runnable task) {
		service.submit(task);
	}

	@Override
	public void shutdown() {
		service.shutdownNow();
	}
}
