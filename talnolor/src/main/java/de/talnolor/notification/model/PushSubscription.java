/*
 * Holds one connection alert: the connection and request it belongs to, its kind, its on/off
 * state, its push channel and four reminders, each an enabled flag with a lead time in minutes.
 * New alerts come from the two factory methods with every reminder off and zero minutes. Restored
 * alerts come from the public constructor, which parses the string that getStoredValue produced.
 * Parsing is lenient: a null or short value keeps the defaults, an unknown type falls back to a
 * reminder, and unreadable minutes read as zero.
 */
package de.talnolor.notification.model;

import android.content.Context;

import de.talnolor.data.Connection2;
import de.talnolor.data.request.connection.ConnectionRequest;

/**
 * A connection alert kept on the device: the connection, the request it was found with, its type
 * and the reminder times (minutes before leaving, boarding, changing and checking out).
 * <p>
 * The type, the state and the times are stored as one value, see {@link #getStoredValue()}.
 */
public class PushSubscription {

    private final Connection2 connection;
    private final ConnectionRequest requestParams;
    /**
     * These defaults remain when the stored value is null or has fewer than seven parts.
     */
    private SubscriptionType type = SubscriptionType.CONNECTION_REMINDER;
    private boolean active = true;
    private String channelId;

    private boolean leaveEnabled, boardEnabled, changeEnabled, checkOutEnabled;
    private int leaveMinutes, boardMinutes, changeMinutes, checkOutMinutes;

    /**
     * Restores an alert from its stored value.
     */
    public PushSubscription(Connection2 connection, ConnectionRequest requestParams, String storedValue) {
        this.connection = connection;
        this.requestParams = requestParams;
        parse(storedValue);
    }

    private PushSubscription(Connection2 connection, ConnectionRequest requestParams, SubscriptionType type) {
        this.connection = connection;
        this.requestParams = requestParams;
        this.type = type;
    }

    /**
     * A new reminder for the connection.
     */
    public static PushSubscription create(Context context, Connection2 connection, ConnectionRequest request) {
        return new PushSubscription(connection, request, SubscriptionType.CONNECTION_REMINDER);
    }

    /**
     * A new alert for the connection that is travelled now.
     */
    public static PushSubscription fromConnection(Context context, Connection2 connection, ConnectionRequest request) {
        return new PushSubscription(connection, request, SubscriptionType.ACTIVE_CONNECTION_ALERT);
    }

    public Connection2 getConnection() {
        return connection;
    }

    public ConnectionRequest getRequestParams() {
        return requestParams;
    }

    /**
     * Returns the same object as getRequestParams.
     */
    public ConnectionRequest getConnectionOptions() {
        return requestParams;
    }

    public SubscriptionType getType() {
        return type;
    }

    public void setType(SubscriptionType type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * The alert is identified by its connection's key, so two alerts of one connection share an
     * id; without a connection the id is null.
     */
    public String getId() {
        return connection != null ? connection.getKey() : null;
    }

    public boolean isLeaveEnabled() {
        return leaveEnabled;
    }

    public void setLeaveEnabled(boolean enabled) {
        leaveEnabled = enabled;
    }

    public int getLeaveMinutes() {
        return leaveMinutes;
    }

    public void setLeaveMinutes(int minutes) {
        leaveMinutes = minutes;
    }

    public boolean isBoardEnabled() {
        return boardEnabled;
    }

    public void setBoardEnabled(boolean enabled) {
        boardEnabled = enabled;
    }

    public int getBoardMinutes() {
        return boardMinutes;
    }

    public void setBoardMinutes(int minutes) {
        boardMinutes = minutes;
    }

    public boolean isChangeEnabled() {
        return changeEnabled;
    }

    public void setChangeEnabled(boolean enabled) {
        changeEnabled = enabled;
    }

    public int getChangeMinutes() {
        return changeMinutes;
    }

    public void setChangeMinutes(int minutes) {
        changeMinutes = minutes;
    }

    public boolean isCheckOutEnabled() {
        return checkOutEnabled;
    }

    public void setCheckOutEnabled(boolean enabled) {
        checkOutEnabled = enabled;
    }

    public int getCheckOutMinutes() {
        return checkOutMinutes;
    }

    public void setCheckOutMinutes(int minutes) {
        checkOutMinutes = minutes;
    }

    /**
     * The value the alert is stored with, e.g. {@code CONNECTION_REMINDER;1;ch;1,10;0,0;1,5;0,0}:
     * type, active, channel id, then leave, board, change and check-out as enabled,minutes.
     */
    public String getStoredValue() {
        // A null channel id becomes an empty field, which parse reads back as null.
        return type.name() + ";" + (active ? 1 : 0) + ";" + (channelId == null ? "" : channelId)
                + ";" + times(leaveEnabled, leaveMinutes) + ";" + times(boardEnabled, boardMinutes)
                + ";" + times(changeEnabled, changeMinutes) + ";" + times(checkOutEnabled, checkOutMinutes);
    }

    private static String times(boolean enabled, int minutes) {
        // For example, enabled with 10 minutes gives "1,10", and disabled with 0 minutes gives
        // "0,0".
        return (enabled ? 1 : 0) + "," + minutes;
    }

    private void parse(String value) {
        if (value == null) {
            return;
        }
        // Limit -1 keeps trailing empty fields, so a value whose last part is empty still splits
        // into seven parts and passes the length check.
        String[] parts = value.split(";", -1);
        // Fewer than seven fields leaves the defaults: an active reminder with every time off and
        // no channel.
        if (parts.length < 7) {
            return;
        }
        try {
            type = SubscriptionType.valueOf(parts[0]);
        } catch (IllegalArgumentException e) {
            type = SubscriptionType.CONNECTION_REMINDER;
        }
        // Anything but exactly "1" counts as inactive.
        active = "1".equals(parts[1]);
        channelId = parts[2].isEmpty() ? null : parts[2];
        leaveEnabled = enabled(parts[3]);
        leaveMinutes = minutes(parts[3]);
        boardEnabled = enabled(parts[4]);
        boardMinutes = minutes(parts[4]);
        changeEnabled = enabled(parts[5]);
        changeMinutes = minutes(parts[5]);
        checkOutEnabled = enabled(parts[6]);
        checkOutMinutes = minutes(parts[6]);
    }

    private static boolean enabled(String part) {
        // Only a part starting with "1," is enabled; a bare "1" without a comma is not.
        return part.startsWith("1,");
    }

    private static int minutes(String part) {
        int comma = part.indexOf(',');
        try {
            // Reads what follows the first comma: "1,15" gives 15, while a part without a comma or
            // like "1,x" gives 0.
            return comma < 0 ? 0 : Integer.parseInt(part.substring(comma + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
