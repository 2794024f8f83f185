package de.talnolor.widget;

import de.talnolor.data.request.RequestParams;

/**
 * Lets a widget react when its request changes or fresh data is needed.
 */
public interface WidgetCallback {
	/**
	 * Gets called when the request of the widget changes.
	 */
	void onRequestChanged(RequestParams request);

	default void setRequest(RequestParams request) {
		onRequestChanged(request);
	}

	/**
	 * Gets called when the widget should show fresh data.
	 */
	void onRefresh();
}
