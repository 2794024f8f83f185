/*
 * PushSubscription stores what a push subscription watches: a connection, a journey, or a
 * connection request with a period. Objects come from the three static factories, because the
 * constructor is package-private. getType derives a kind number from which of these fields are
 * set. nearestStart, getWeekdayCounts and setAlarm combine the weekdays flags with the label
 * bitfield taken from the connection, or from the first stop-sequence label of the journey.
 * adjustForward and adjustBackward rewrite the stored request's time and period in place, while
 * getRequest hands out a rebuilt copy; filters, stops, channel ids, times, labels and notification
 * state are kept alongside.
 */
package de.talnolor.data;

import android.content.Context;

import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**A push subscription for a connection, a journey or a connection request.
 *
 * It additionally keeps track of weekdays, filters, alarm times and whether a subscription is active or enabled.
 * */
public class PushSubscription implements de.talnolor.data.legacy.LegacyChannel {

    /**
     * Set by forConnection; whenever it is non-null it takes precedence over journey in the
     * departure, description and bitfield lookups.
     */
    Connection2 connection;			//Which Connection (if any) it subscribed to
    Journey journey;				//Which Journey (if any) it subscribed to

    private String title;

    private String name;			//The name of this subscription

    ConnectionRequest request;		//The underlying request

    /**
     * times and labels are parallel vectors, both set by setTimesAndLabels: index i of one belongs
     * to index i of the other in getTimeAt, getLabel and isTimeAvailable. A null labels vector
     * counts as zero labels.
     */
    private Vector<DateTime> times;
    private Vector<String> labels;

    /**
     * Set by forJourney and forInterval; when there is no request, nearestStart takes its time of
     * day from earliestTime.
     */
    DateTime earliestTime;
    DateTime latestTime;

    private String aboType = "GenericPushAbo";

    /**
     * Seven flags indexed by day number modulo 7, as nearestStart reads weekdays[(start+i)%7]; all
     * false means no weekday was chosen, which nearestStart handles as a separate case.
     */
    private boolean[] weekdays = {
            false, false, false, false, false, false, false };

    /**
     * Rebuilt by nearestStart when no weekday flag is set; it marks which bitfield positions may
     * supply a candidate.
     */
    private String pendingBits = "";

    /**
     * Written by nearestStart from the current label; getWeekdayCounts uses a local variable of
     * the same name instead of this field.
     */
    private String bitfield = "";

    String extraInfo = null;


    /**
     * Entries are stored upper-cased and without duplicates, and removal turns an emptied list
     * back into null.
     */
    private Vector<String> filters = null;	//Filters (null if none).

    /**
     * Set through setOverride; times at or before this timestamp count as no longer available.
     */
    private DateTime lastNotified = null;

    private DateTime alarmTime = null;
    private int alarmIndex = -1;
    private int alternativeIndex = -1;


    private boolean enabled = false;
    private boolean active = false;

    Location2 departureStation = null;
    Location2 arrivalStation = null;
    /**
     * A nonzero mode makes getType return 4, but only when none of the earlier checks there match.
     */
    int mode = 0;

    String journeyId = null;

    String lineName;

    private boolean notify = false;

    private int position = -1;

    List<String> stops = new ArrayList<String>();

    private List<String> channelIds = new ArrayList<String>();

    private boolean soundDisabled = false;

    @Override
    public int countAvailable() {
        // Counts the label indexes whose time still lies after lastNotified; times needs at least
        // as many entries as labels.
        int count = 0;
        for(int i=0; i < getLabelCount(); i++) {
            if(isTimeAvailable(i)) count++;
        }
        return count;
    }

    /**
     * @see Channel2#getName()
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @see Channel2#setName(java.lang.String)
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Connection2 getConnection() {
        return connection;
    }

    @Override
    public boolean[] getWeekdays() {
        return weekdays;
    }

    @Override
    public void setWeekdays(boolean[] weekdays) {
        this.weekdays = weekdays;
    }

    @Override
    public DateTime getEarliestDeparture() {
        if(connection != null) return connection.getLabel().getStart();
        // Without a connection, the journey's first stop-sequence label supplies the start; null
        // is returned when neither source is set or there are no labels.
        if(journey != null) {
            ItemList<Label> labels = journey.getStopSequence().getLabels();
            if(labels.size() != 0) {
                return labels.get(0).getItem().getStart();
            }
        }

        return null;
    }

    @Override
    public DateTime getLatestDeparture() {
        if(connection != null) return connection.getLabel().getEnd();
        if(journey != null) {
            ItemList<Label> labels = journey.getStopSequence().getLabels();
            if(labels.size() != 0) {
                return labels.get(0).getItem().getEnd();
            }
        }

        return null;
    }

    @Override
    public String getDescription() {
        if(connection != null) return connection.getLabel().toString();
        if(journey != null) {
            ItemList<Label> labels = journey.getStopSequence().getLabels();
            if(labels.size() != 0) {
                return labels.get(0).getItem().toString();
            }
        }

        return null;
    }

    @Override
    public int getType() {
        // The order of checks decides the type: journey or title gives 1, then a request with a
        // positive period gives 3, then a nonzero mode gives 4, else 2. forInterval with a
        // 60-minute period gives 3; forConnection with a period of 0 and mode 0 gives 2.
        if(journey != null || title != null) return 1;
        if(request != null && request.getPeriod() > 0) return 3;
        if(mode != 0) return 4;
        return 2;
    }

    @Override
    public int[] getWeekdayCounts() {
        String bitfield;
        if(this.getConnection() != null) {
            bitfield = this.getConnection().getLabel().getBitfield();
        }else if(this.getJourney() != null) {
            ItemList<Label> labels = this.getJourney().getStopSequence().getLabels();
            if(labels.size() != 0) {
                bitfield = labels.get(0).getItem().getBitfield();
            }else{
                bitfield = null;
            }
        }else{
            bitfield = null;
        }

        if(bitfield == null) throw new IllegalArgumentException("Bitfield not available");

        // Bit k of the bitfield stands for day start+k, counted from the earliest departure's day.
        int start = this.getEarliestDeparture().getDay();
        int[] weekdayCounts = {0,0,0,0,0,0,0};
        int today = (new DateTime()).getDay();

        // Walks the bitfield in blocks of seven. Because k is a multiple of 7, ((start%7)+i)%7
        // equals (start+k+i)%7, so each bit lands on its own weekday. Bits for days before today,
        // that is index below today-start, are skipped. Example: start 10, today 12, bitfield
        // "1111111": indexes 0 and 1 are skipped, and indexes 2 to 6 add one each to weekdays 5,
        // 6, 0, 1 and 2.
        for(int k=0; k < bitfield.length(); ) {

            for(int i=0; i < 7; i++) {
                if(k+i < bitfield.length()) {
                    int day = ((start % 7) + i) % 7;
                    if(bitfield.charAt(k+i) == '1' && k+i >= today-start) {
                        weekdayCounts[day]++;
                    }
                }
            }

            k = k+7;
        }

        return weekdayCounts;
    }

    @Override
    public boolean hasWeekday() {
        boolean[] b = this.getWeekdays();
        for(boolean bb : b) {
            if(bb) return true;
        }
        return false;
    }

    @Override
    public int getAlarmIndex() {
        return alarmIndex;
    }

    @Override
    public void setAlarmIndex(int index) {
        alarmIndex = index;
    }

    @Override
    public int getAlternativeIndex() {
        return alternativeIndex;
    }

    /**
     * @see Channel2#setAlternativeIndex(int)
     */
    @Override
    public void setAlternativeIndex(int index) {
        alternativeIndex = index;
    }

    @Override
    public void addFilters(String filtername) {
        // An empty argument is ignored; otherwise the input is upper-cased and split on commas,
        // and names already present are skipped. "a,B,a" on no filters gives [A, B].
        if(filtername.length()==0) return;
        if(filters == null) filters = new Vector<String>();
        String[] splitfilters = StringUtil.split(filtername.toUpperCase(Locale.ROOT),",");
        for(String s : splitfilters) {
            if(filters.contains(s)) {
                continue;
            }
            filters.add(s);
        }
    }

    @Override
    public void removeFilters(String filtername) {
        if(filtername.length()==0) return;
        if(filters == null) return;
        String[] fnames = StringUtil.split(filtername.toUpperCase(Locale.ROOT),",");
        // Keeps every stored filter not named in the argument. If none remain, filters returns to
        // null, so matchesFilters then rejects any non-empty list.
        Vector<String> newFilters = new Vector<String>();
        for(int i=0; i < filters.size(); i++) {
            boolean b = false;
            for(String s : fnames) {
                if(filters.get(i).equals(s)) {
                    b = true;
                    break;
                }
            }
            if(!b) newFilters.add(filters.get(i));
        }
        if(newFilters.size()==0) {
            filters = null;
        }else{
            filters = newFilters;
        }
    }

    @Override
    public boolean matchesFilters(String cFilters) {
        // An empty list always matches, even with no filters; otherwise every comma-separated
        // name, upper-cased, must be among the stored filters.
        if(cFilters.length()==0) return true;
        if(filters == null) return false;
        String[] cFlist = StringUtil.split(cFilters.toUpperCase(Locale.ROOT),",");
        for(String s : cFlist) {
            boolean b=false;
            for(int i=0; i < filters.size(); i++) {
                if(filters.get(i).equals(s)) {
                    b = true;
                    break;
                }
            }
            if(!b) return false;
        }
        return true;
    }

    /** Finds the start nearest to a time, using the time of day of getRequest(),
     * or of getEarliestTime() if there is no request.
     * */
    @Override
    public DateTime nearestStart(DateTime time) {
        // DateTime(0) serves as the starting point, so the first candidate is almost always
        // nearer. A candidate replaces the current best only when strictly nearer, so on a tie the
        // first one examined is kept.
        DateTime nearestStart = new DateTime(0);

        int candidate;
        int timeNow = time.getDay();

        int timeOfDay;
        if(getRequest()==null) {
            timeOfDay = this.getEarliestTime().getTime();
        }else{
            timeOfDay = this.getRequest().getRequestTime().getTime();
        }

        // Type 3 tries each day from a week before to a week after the given day whose weekday
        // flag is set, always at the request's time of day.
        if(this.getType() == 3) {
            for(int i=timeNow-7; i < timeNow+7; i++) {
                if(!weekdays[i%7]) continue;
                candidate = DateTime.of(i,timeOfDay).getTotalMinutes();
                if(Math.abs(candidate - time.getTotalMinutes()) < Math.abs(nearestStart.getTotalMinutes() - time.getTotalMinutes())) {
                    nearestStart = DateTime.of(i,timeOfDay);
                }
            }
        }else if(this.getType() == 2 || this.getType()==1) {
            // Types 1 and 2 take their candidates from the bitfield, where index i is day start+i.
            int start = this.getEarliestDeparture().getDay();

            if(this.getConnection() != null) {
                this.bitfield = this.getConnection().getLabel().getBitfield();
            }else if(this.getJourney() != null) {
                ItemList<Label> labels = this.getJourney().getStopSequence().getLabels();
                if(labels.size() != 0) {
                    this.bitfield = labels.get(0).getItem().getBitfield();
                }
            }

            // When neither the connection nor the journey yields a label, the field keeps the
            // value from an earlier call, or the initial empty string.
            if(bitfield == null) throw new IllegalArgumentException("Bitfield not available");

            boolean ignoreWeekdays = true;
            for(boolean b : weekdays) {
                if(b == true) ignoreWeekdays = false;
            }

            if(!ignoreWeekdays) {
                // With weekdays chosen, a day is a candidate only if its bit is '1' and its
                // weekday flag is set.
                for(int i=0; i < bitfield.length(); i++) {
                    if(bitfield.charAt(i) == '1' && weekdays[(start+i)%7]) {
                        candidate = DateTime.of(start+i,timeOfDay).getTotalMinutes();
                        if(Math.abs(candidate - time.getTotalMinutes()) < Math.abs(nearestStart.getTotalMinutes() - time.getTotalMinutes())) {
                            nearestStart = DateTime.of(start+i,timeOfDay);
                        }
                    }
                }
            }else{
                if(journey != null) {
                    String s = "Journey-Datum ist: " + this.journey.getStopSequence().getDate();
                }
                if(connection != null) {
                    String s = "Connection-Datum ist: " + this.connection.getDate();
                }
                // Without selected weekdays, only the request's own day can be a candidate, or the
                // earliest time's day if there is no request.
                int startDate = (getRequest() == null ? this.getEarliestTime() : this.getRequest().getRequestTime()).getDay();
                // Exactly the index whose day equals startDate gets '1'. Example: start 100,
                // startDate 102, bitfield length 5 gives "00100", so the only candidate is day 102
                // at timeOfDay; if startDate is outside the range, the result stays DateTime(0).
                pendingBits = "";
                for(int i=0; i < bitfield.length(); i++) {
                    if(startDate == start + i) {
                        pendingBits = pendingBits + "1";
                    } else {
                        pendingBits = pendingBits + "0";
                    }
                }

                for(int i=0; i < pendingBits.length(); i++) {
                    if(pendingBits.charAt(i) == '1') {
                        candidate = DateTime.of(start+i,timeOfDay).getTotalMinutes();
                        if(Math.abs(candidate - time.getTotalMinutes()) < Math.abs(nearestStart.getTotalMinutes() - time.getTotalMinutes())) {
                            nearestStart = DateTime.of(start+i,timeOfDay);
                        }
                    }
                }
            }

        }else{
            // Type 4 subscriptions have no start schedule here, and setAlarm inherits this
            // exception.
            throw new IllegalArgumentException("NearestConnectionStart not supported with this type");
        }
        return nearestStart;
    }

    @Override
    public void adjustForward(DateTime newStartTime, int period, int minPeriod) {
        // The old end, request time plus period in minutes, is computed before setRequestTime
        // replaces the start. It is then moved onto the new start's calendar date, keeping its
        // time of day, and pushed one day (1440 minutes) later if it would lie before the new
        // start.
        DateTime oldEndTime = new DateTime(request.getRequestTime().getTotalMinutes() + request.getPeriod());
        request.setRequestTime(newStartTime);
        oldEndTime.set(Calendar.YEAR, newStartTime.get(Calendar.YEAR));
        oldEndTime.set(Calendar.MONTH, newStartTime.get(Calendar.MONTH));
        oldEndTime.set(Calendar.DAY_OF_MONTH, newStartTime.get(Calendar.DAY_OF_MONTH));

        if(oldEndTime.getTotalMinutes() < newStartTime.getTotalMinutes()) {
            oldEndTime = new DateTime(oldEndTime.getTotalMinutes() + 1440);
        }

        // The gap is clamped to at most period and at least minPeriod. Example: old start 08:00
        // with period 120 ends at 10:00; a new start of 09:30 that day leaves 30 minutes, so with
        // period 180 and minPeriod 60 the stored period becomes 60.
        if(oldEndTime.getTotalMinutes() - newStartTime.getTotalMinutes() > period) {
            request.setPeriod(period);
        }else if(oldEndTime.getTotalMinutes() - newStartTime.getTotalMinutes() < minPeriod) {
            request.setPeriod(minPeriod);
        }else{
            request.setPeriod(oldEndTime.getTotalMinutes() - newStartTime.getTotalMinutes());
        }
    }

    @Override
    public void adjustBackward(DateTime newEndTime, int period, int minPeriod) {
        // The current start time of day is placed on the new end's calendar date and moved one day
        // back if it would follow the new end. Example: start 22:00 and new end 01:00 become 22:00
        // on the previous day, a 180-minute gap.
        DateTime startTime = new DateTime(request.getRequestTime());
        startTime.set(Calendar.YEAR, newEndTime.get(Calendar.YEAR));
        startTime.set(Calendar.MONTH, newEndTime.get(Calendar.MONTH));
        startTime.set(Calendar.DAY_OF_MONTH, newEndTime.get(Calendar.DAY_OF_MONTH));

        if(newEndTime.getTotalMinutes() < startTime.getTotalMinutes()) {
            startTime = new DateTime(startTime.getTotalMinutes() - 1440);
        }


        if(newEndTime.getTotalMinutes() - startTime.getTotalMinutes() > period) {
            request.setPeriod(period);
        }else if(newEndTime.getTotalMinutes() - startTime.getTotalMinutes() < minPeriod) {
            request.setPeriod(minPeriod);
        }else{
            request.setPeriod(newEndTime.getTotalMinutes() - startTime.getTotalMinutes());
        }

        // Set last, so the request always ends exactly at newEndTime, even after clamping changed
        // the period.
        request.setRequestTime(new DateTime(newEndTime.getTotalMinutes() - request.getPeriod()));
    }

    @Override
    public DateTime getStart() {
        return getRequest().getRequestTime();
    }

    @Override
    public DateTime getEnd() {
        // Built from getRequest, that is, from a rebuilt copy of the stored request.
        DateTime endTime = new DateTime(getRequest().getRequestTime().getTotalMinutes() + getRequest().getPeriod());
        return endTime;
    }

    /* (non-Javadoc)
     * @see de.talnolor.data.Channel2#setAlarm(boolean)
     */
    @Override
    public void setAlarm(boolean alarm) {
        // The alarm lies 720 minutes after the start nearest to now, with all the rules and
        // exceptions of nearestStart.
        alarmTime = alarm ?
                new DateTime(nearestStart(new DateTime()).getTotalMinutes() + 720) : null;
    }

    /* (non-Javadoc)
     * @see de.talnolor.data.Channel2#isAlarmSet()
     */
    @Override
    public boolean isAlarmSet() {
        // An alarm whose time has passed reads as unset, though the field keeps its value.
        return alarmTime != null && alarmTime.getTotalMinutes() > (new DateTime()).getTotalMinutes();
    }

    @Override
    public DateTime getTimeAt(int i) {
        return times.get(i);
    }

    /* (non-Javadoc)
     * @see de.talnolor.data.Channel2#isTimeAvailable(int)
     */
    @Override
    public boolean isTimeAvailable(int i) {
        // Strictly later than lastNotified; a time equal to it counts as not available.
        return lastNotified == null || lastNotified.getTimestamp() < getTimeAt(i).getTimestamp();
    }

    @Override
    public String getLabel(Context context, int i) {
        return labels.get(i);
    }

    @Override
    public String getLineName() {
        return lineName;
    }

    @Override
    public ConnectionRequest getRequest() {
        // Returns a new request built from the stored request's parameter string, so setters on
        // the result leave the stored request unchanged; adjustForward and adjustBackward write to
        // the field directly.
        return request == null ?
                null : new ConnectionRequest(StringUtil.parseMap(request.toParamString()));
    }

    @Override
    public String getFromName() {
        // The key of the connection is returned here, and getToName returns its secondary key.
        return (connection != null ? connection.getKey() : null);
    }

    @Override
    public String getToName() {
        return (connection != null ? connection.getSecondaryKey() : null);
    }

    @Override
    public void setOverride(DateTime time) {
        lastNotified = time;
    }

    /* (non-Javadoc)
     * @see de.talnolor.data.Channel2#getOverride()
     */
    @Override
    public DateTime getOverride() {
        return lastNotified;
    }

    @Override
    public int getLabelCount() {
        return labels == null ? 0 : labels.size();
    }

    /**
     * @see Channel2#setExtraInfo(java.lang.String)
     */
    @Override
    public void setExtraInfo(String txt) {
        this.extraInfo = txt;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String getDepartureName() {
        // Falls back in order: connection departure, departureStation, request start location,
        // then journeyId.
        return connection != null ? connection.getDeparture().getLocation().getName() :
                departureStation != null ? departureStation.getName() :
                        request != null ? request.getStartLocation().getName() :
                                journeyId != null ? journeyId : null;
    }

    @Override
    public String getArrivalName() {
        // Same order as getDepartureName, but with no journeyId fallback.
        return connection != null ? connection.getArrival().getLocation().getName() :
                arrivalStation != null ? arrivalStation.getName() :
                        request != null ? request.getTarget().getName() : null;
    }

    public DateTime getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(DateTime alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setTimesAndLabels(Vector<DateTime> times, Vector<String> labels) {
        this.times = times;
        this.labels = labels;
    }

    public Vector<String> getFilters() {
        return filters;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isActive() {
        return active;
    }


    @Override
    public Journey getJourney() {
        return journey;
    }

    @Override
    public void setJourney(Journey j) {
        this.journey = j;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public Location2 getDepartureStation() {
        return departureStation;
    }

    public Location2 getArrivalStation() {
        return arrivalStation;
    }

    @Override
    public DateTime getEarliestTime() {
        return earliestTime;
    }

    public DateTime getLatestTime() {
        return latestTime;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public String getJourneyId() {
        return journeyId;
    }

    @Override
    public void setJourneyId(String jID) {
        journeyId = jID;
    }

    @Override
    public boolean isNotify() {
        return notify;
    }

    @Override
    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    /** The sort position of this subscription in a list.
     *
     * @param pos the position
     */
    public void setPosition(int pos) {
        this.position = pos;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public List<String> getStops() {
        // Returns a copy, whereas setStops keeps the passed list itself.
        return new ArrayList<String>(stops);
    }

    @Override
    public void setStops(List<String> newStops) {
        stops = newStops;
    }

    /** The ids of the alert channels the messages of this subscription are sent to. */
    @Override
    public List<String> getChannelIds() {
        return channelIds;
    }

    @Override
    public void setChannelIds(List<String> ids) {
        channelIds = ids;
    }

    @Override
    public boolean isSoundDisabled() {
        return soundDisabled;
    }

    @Override
    public void setSoundDisabled(boolean disabled) {
        soundDisabled = disabled;
    }

    /**
     * Only the factories below and code in this package create instances; every field starts at
     * its declared default.
     */
    PushSubscription() {
        return;
    }

    /** A subscription to a connection found with the given request; a request with a period
     * makes it a subscription to that interval of the request.
     */
    public static PushSubscription forConnection(Connection2 connection, ConnectionRequest request) {
        // With a request of positive period, getType reports 3; otherwise the connection makes it
        // 2 unless mode is set.
        PushSubscription subscription = new PushSubscription();
        subscription.connection = connection;
        subscription.request = request;
        return subscription;
    }

    /** A subscription to a journey from a departure stop to a later arrival stop. */
    public static PushSubscription forJourney(Journey journey, Location2 departure, Location2 arrival,
                                              DateTime departureTime, DateTime arrivalTime) {
        PushSubscription subscription = new PushSubscription();
        subscription.journey = journey;
        subscription.departureStation = departure;
        subscription.arrivalStation = arrival;
        subscription.earliestTime = departureTime;
        subscription.latestTime = arrivalTime;
        return subscription;
    }

    /** A subscription to the connections of a request that leave between two times. */
    public static PushSubscription forInterval(ConnectionRequest request, Location2 departure, Location2 arrival,
                                               DateTime begin, DateTime end) {
        // Reuses forJourney with no journey, so only the request's period and mode decide the
        // type.
        PushSubscription subscription = forJourney(null, departure, arrival, begin, end);
        subscription.request = request;
        return subscription;
    }

}
