package de.talnolor.data;

import java.util.List;

/**
 * Receives the instructions of an individual transport route once they are loaded.
 */
public interface GisSegmentReceiver {

	void setSegments(List<NavigationTarget> segments);
}
