package de.talnolor.data;

import de.talnolor.data.callback.RequestCallback;
import de.talnolor.net.RequestTaskFactory;

/**
 * A ride with public transport inside a connection.
 */
public interface ConnectionSection extends ConSection {

	String getName();

	String getLineName();

	String getDirection();

	/** Short label shown on the bar of the section. */
	default String getLabelText() {
		return getLineName() != null ? getLineName() : getName();
	}

	ItemList<String> getDestinationTexts();

	Frequency getFrequency();

	TalnolorDataTypes.ProblemState getProblemState();

	/** Real-time data of this section, to be copied into another instance of the same section. */
	Object getRealtimeInfo();

	void setRealtimeInfo(Object realtimeInfo);

	int getStopCount();

	ProductInfo getStop(int index);

	default boolean hasStops() {
		return getStopCount() > 0;
	}

	default boolean hasIntermediateStops() {
		return getStopCount() > 2;
	}

	boolean hasJourneyDetails();

	boolean isLoaded();

	default void load(RequestTaskFactory factory, RequestCallback callback) {
		loadDetails(factory, callback);
	}
}
