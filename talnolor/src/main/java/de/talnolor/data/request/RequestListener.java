package de.talnolor.data.request;

/**
 * Hears about changes of a request form and runs the request.
 */
public interface RequestListener {

	void onRequestChanged(RequestSource source);

	void execute(RequestSource source);
}
