package de.talnolor.notification.channel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.talnolor.app.AppConfig;
import de.talnolor.data.AlertChannel;
import de.talnolor.data.Channel2;
import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.data.PushSubscription;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.notification.storage.ChannelStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the push channels that are sent to the push server: one connection, the connections of
 * a request within a time window (interval or commuter push), or a journey between two of its
 * stops.
 */
public final class ChannelUpdater {

    private ChannelUpdater() {
    }

    /**
     * A subscription of the connection. Answers null when the connection lacks what the server
     * needs to find it again (its reconstruction context).
     *
     * @param notify the new-channel flag of the subscription, see {@link Channel2#setNewChannel(boolean)}
     */
    @Nullable
    public static Channel2 createChannel(Context context, Connection2 connection, ConnectionRequest request, boolean notify) {
        if (connection == null || connection.getReconstructionContext() == null) {
            return null;
        }
        PushSubscription channel = PushSubscription.forConnection(connection, request);
        channel.setChannelIds(deviceChannelIds(context));
        channel.setNotify(notify);
        return channel;
    }

    /**
     * An interval subscription of the request: its connections that leave in a window beginning at
     * the departure of the connection, as long as the longest configured interval, on the weekday
     * of the connection. Answers null without a connection or request.
     */
    @Nullable
    public static Channel2 createIntervalChannel(Context context, Connection2 connection, ConnectionRequest request, boolean notify) {
        if (connection == null || request == null) {
            return null;
        }
        DateTime begin = toDateTime(connection, connection.getDepartureStop().getDepartureTime());
        int period = AppConfig.getInstance().getPushMaxIntervalMinutes();
        ConnectionRequest interval = new ConnectionRequest(request);
        interval.setRequestTime(begin);
        interval.setPeriod(period);

        PushSubscription channel = PushSubscription.forInterval(interval, request.getStartLocation(), request.getTarget(),
                begin, new DateTime(begin.getMillis() + period * 60000L));
        boolean[] weekdays = new boolean[7];
        weekdays[begin.getDay() % 7] = true;
        channel.setWeekdays(weekdays);
        channel.setChannelIds(deviceChannelIds(context));
        channel.setNotify(notify);
        return channel;
    }

    /**
     * A subscription of the journey from the stop at departureIndex to the stop at arrivalIndex.
     *
     * @param stops          the stops of the journey
     * @param departureTimes the departure at each stop
     * @param arrivalTimes   the arrival at each stop, null where none is known
     */
    public static Channel2 createChannel(Context context, Journey journey, Location2[] stops, int departureIndex,
                                         int arrivalIndex, DateTime[] departureTimes, DateTime[] arrivalTimes) {
        PushSubscription channel = PushSubscription.forJourney(journey, stops[departureIndex], stops[arrivalIndex],
                departureTimes[departureIndex], arrivalTimes[arrivalIndex]);
        channel.setChannelIds(deviceChannelIds(context));
        return channel;
    }

    /**
     * The alert channel of this device that the registration stored: a new subscription's messages
     * go to it. None before the device is registered.
     */
    private static List<String> deviceChannelIds(Context context) {
        List<String> ids = new ArrayList<>();
        String userId = PushRegistrar.instance().getUserId(context);
        AlertChannel channel = TextUtils.isEmpty(userId) ? null : ChannelStorage.getChannel(userId);
        if (channel != null) {
            ids.add(channel.getId());
        }
        return ids;
    }

    /** The time (HHMM, hours may pass 23) on the day of the connection. */
    private static DateTime toDateTime(Connection2 connection, int time) {
        return DateTime.of(connection.getDate().getDate(), time);
    }
}
