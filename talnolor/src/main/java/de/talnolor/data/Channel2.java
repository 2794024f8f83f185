package de.talnolor.data;

import android.content.Context;

import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.JourneyFilter;

import java.util.Collections;
import java.util.List;

/**
 * A push subscription: for a connection, a journey, an interval of a request, a region or a
 * feed. Members a subscription type does not keep answer "none" and refuse to be set.
 */
public interface Channel2 extends Channel {

	int countAvailable();

	String getName();

	void setName(String name);

	Connection2 getConnection();

	boolean[] getWeekdays();

	void setWeekdays(boolean[] weekdays);

	DateTime getEarliestDeparture();

	DateTime getLatestDeparture();

	String getDescription();

	/** 1 connection or journey, 2 request, 3 interval of a request. */
	int getType();

	int[] getWeekdayCounts();

	boolean hasWeekday();

	int getAlarmIndex();

	void setAlarmIndex(int index);

	int getAlternativeIndex();

	void setAlternativeIndex(int index);

	void addFilters(String filtername);

	void removeFilters(String filtername);

	boolean matchesFilters(String filters);

	DateTime nearestStart(DateTime time);

	void adjustForward(DateTime newStartTime, int period, int minPeriod);

	void adjustBackward(DateTime newEndTime, int period, int minPeriod);

	/** Moves the start of the interval, keeping it between the given longest and shortest period. */
	default void setBeginTime(DateTime time, int maxPeriod, int minPeriod) {
		adjustForward(time, maxPeriod, minPeriod);
	}

	/** Moves the end of the interval, keeping it between the given longest and shortest period. */
	default void setEndTime(DateTime time, int maxPeriod, int minPeriod) {
		adjustBackward(time, maxPeriod, minPeriod);
	}

	DateTime getStart();

	DateTime getEnd();

	void setAlarm(boolean alarm);

	boolean isAlarmSet();

	DateTime getTimeAt(int i);

	boolean isTimeAvailable(int i);

	String getLabel(Context context, int i);

	String getLineName();

	ConnectionRequest getRequest();

	String getFromName();

	String getToName();

	void setOverride(DateTime time);

	DateTime getOverride();

	int getLabelCount();

	void setExtraInfo(String txt);

	String getExtraInfo();

	String getDepartureName();

	String getArrivalName();

	void setEnabled(boolean enabled);

	boolean isEnabled();

	void setActive(boolean active);

	boolean isActive();

	/** Whether the messages of the channel are paused: the channel is not active today. */
	@Override
	default boolean isPausedToday() {
		return !isActive();
	}

	Journey getJourney();

	void setJourney(Journey j);

	String getTitle();

	DateTime getEarliestTime();

	int getMode();

	String getJourneyId();

	void setJourneyId(String jID);

	boolean isNotify();

	void setNotify(boolean notify);

	List<String> getStops();

	void setStops(List<String> newStops);

	Location2 getDepartureStation();

	Location2 getArrivalStation();

	DateTime getLatestTime();

	/** The id the push server gave the subscription, kept as its name. */
	default String getId() {
		return getName();
	}

	default String getSubscriptionId() {
		return getJourneyId();
	}

	default ConnectionRequest getConnectionRequest() {
		return getRequest();
	}

	default ConnectionRequest getConnectionOptions() {
		return getRequest();
	}

	default Location2 getDeparture() {
		return getDepartureStation();
	}

	default Location2 getArrival() {
		return getArrivalStation();
	}

	default Location2 getLocation() {
		return getDepartureStation();
	}

	/** The target of the request at a time; the subscription's arrival station. */
	default Location2 getTargetAt(DateTime time) {
		return getArrivalStation();
	}

	/** A subscription is target based when it follows a request to a fixed target. */
	default boolean isTargetBased() {
		return getType() != 1 && getArrivalStation() != null;
	}

	default DateTime getBeginTime() {
		return getEarliestTime();
	}

	default DateTime getEndTime() {
		return getLatestTime();
	}

	default DateTime getStartDate() {
		return getEarliestDeparture();
	}

	default DateTime getEndDate() {
		return getLatestDeparture();
	}

	default DateTime getDateTime() {
		return getOverride();
	}

	default void setDateTime(DateTime time) {
		setOverride(time);
	}

	default DateTime getScheduledTime() {
		return getStart();
	}

	default boolean[] getWeekdayChecks() {
		return getWeekdays();
	}

	default void setWeekdayChecks(boolean[] checks) {
		setWeekdays(checks);
	}

	default int getRepeatCount() {
		return getLabelCount();
	}

	default void setDescription(String description) {
		setExtraInfo(description);
	}

	default String getNameKey() {
		return getName();
	}

	default String getStatus() {
		return getExtraInfo();
	}

	/** Only the first or last connection of a subscribed interval is searched. */
	default JourneyFilter buildFilter(DateTime time) {
		return getType() == 3 ? (time.getTotalMinutes() <= nearestStart(time).getTotalMinutes() ? JourneyFilter.FIRST : JourneyFilter.LAST) : null;
	}

	default JourneyFilter createFilter(DateTime time) {
		return buildFilter(time);
	}

	default int getMessageCount() {
		return getLabelCount();
	}

	default DateTime getMessageDate(int i) {
		return getTimeAt(i);
	}

	default String getMessageText(Context context, int i) {
		return getLabel(context, i);
	}

	default boolean isMessageUnread(int i) {
		return isTimeAvailable(i);
	}

	default int getMonitorType() {
		return 0;
	}

	default int getChannel() {
		return getMonitorType();
	}

	default boolean hasMonitorFlag(String flag) {
		return false;
	}

	default void setMonitorFlag(String flag) {
		throw new UnsupportedOperationException("monitor flags are not kept by " + getClass().getSimpleName());
	}

	default void clearMonitorFlag(String flag) {
		throw new UnsupportedOperationException("monitor flags are not kept by " + getClass().getSimpleName());
	}

	/** The least delay that is reported, sent as the minimum deviation. */
	default int getDelay() {
		return getAlternativeIndex();
	}

	default void setDelay(int minutes) {
		setAlternativeIndex(minutes);
	}

	/** The minutes before departure from which changes are reported, sent as the notification start. */
	default int getLeadTime() {
		return getAlarmIndex();
	}

	default void setLeadTime(int minutes) {
		setAlarmIndex(minutes);
	}

	default boolean isSoundDisabled() {
		return false;
	}

	default void setSoundDisabled(boolean disabled) {
		throw new UnsupportedOperationException("sound setting is not kept by " + getClass().getSimpleName());
	}

	default List<String> getChannelIds() {
		return Collections.emptyList();
	}

	default void setChannelIds(List<String> ids) {
		throw new UnsupportedOperationException("channel ids are not kept by " + getClass().getSimpleName());
	}

	default List<String> getSelectedChannelIds() {
		return getChannelIds();
	}

	default List<String> getSubscriptionIds() {
		return getChannelIds();
	}

	default void setAlertChannelIds(List<String> ids) {
		setChannelIds(ids);
	}

	default List<String> getPushChannels() {
		return getChannelIds();
	}

	default void setPushChannels(List<String> ids) {
		setChannelIds(ids);
	}

	default void setNewChannel(boolean isNew) {
		setNotify(isNew);
	}
}
