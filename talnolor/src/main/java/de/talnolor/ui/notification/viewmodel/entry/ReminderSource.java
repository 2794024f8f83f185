/*
 * Supplies a connection reminder's entry values from its PushSubscription. The departure and
 * arrival names come from the end stops of the stored connection. Each lookup returns null when
 * the connection, the stop or its location is missing, and the details button shows only while a
 * connection is stored.
 */
package de.talnolor.ui.notification.viewmodel.entry;

import android.content.Context;

import de.talnolor.data.Connection2;
import de.talnolor.data.ProductInfo;
import de.talnolor.notification.model.PushSubscription;
import de.talnolor.ui.notification.viewmodel.SubscriptionSource;

/**
 * Entry values of a connection reminder.
 */
public class ReminderSource extends SubscriptionSource<PushSubscription> {

    public ReminderSource(Context context, PushSubscription subscription) {
        super(context, subscription);
    }

    @Override
    public boolean containsData(PushSubscription other) {
        // Two reminders match only when this one has a non-null id equal to the other's, so a
        // reminder without an id matches nothing, not even itself.
        return other != null && item.getId() != null && item.getId().equals(other.getId());
    }

    private static String nameOf(ProductInfo stop) {
        return stop != null && stop.getLocation() != null ? stop.getLocation().getName() : null;
    }

    @Override
    public String getDeparture() {
        Connection2 connection = item.getConnection();
        return connection != null ? nameOf(connection.getDepartureStop()) : null;
    }

    @Override
    public String getArrival() {
        Connection2 connection = item.getConnection();
        return connection != null ? nameOf(connection.getArrivalStop()) : null;
    }

    @Override
    public boolean isShowDetails() {
        return item.getConnection() != null;
    }
}
