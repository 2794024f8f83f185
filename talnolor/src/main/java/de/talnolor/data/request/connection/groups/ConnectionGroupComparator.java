/*
 * Orders connection items for a group result, higher rank first, and breaks rank ties with the
 * group's comparator for its current sort mode.
 */
package de.talnolor.data.request.connection.groups;

import de.talnolor.data.ConnectionItem;

import java.util.Comparator;

public class ConnectionGroupComparator implements Comparator {
    final ConnectionGroupResult group;

    public ConnectionGroupComparator(ConnectionGroupResult group) {
        this.group = group;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((ConnectionItem) lhs, (ConnectionItem) rhs);
    }

    public int compareItems(ConnectionItem lhs, ConnectionItem rhs) {
        // rhs minus lhs sorts by descending rank: lhs rank 2 and rhs rank 5 give 3, so the rank-5
        // item comes first.
        int priority = rhs.getRank() - lhs.getRank();
        if (priority == 0) {
            return group.getComparator(group.sortMode).compare(lhs.getConnection(), rhs.getConnection());
        }
        return priority;
    }
}
