package de.talnolor.data.favorite;

import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.DateTime;

/**
 * Container list that implements the behaviour for the favorite connections
 * list. As deviations from its superclass, it provides
 * explicit transitions from upcoming/current to past connections, and it
 * deletes old entries.
 */
public class FavoriteConnectionList extends ConnectionList {

    /**
     * Creates a new request list for connections
     *
     * @param list     the data provider for the stored connections
     * @param settings the settings for the list
     */
    public FavoriteConnectionList(FavoriteStore list, ListSettings settings) {
        super(list, settings, new ConnectionComparator());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized boolean refresh(long max, boolean resort) {
        // The | evaluates both operands: markExpiredEntries runs after every super.refresh.
        return super.refresh(max, resort) | markExpiredEntries();
    }

    /**
     * Markiert alle ExpiredConnections.
     *
     * @return <code>true</code>, wenn eine Markierung geaendert wurde, ansonsten
     * <code>false</code>.
     */
    private boolean markExpiredEntries() {

        boolean changed = false;
        DateTime now = new DateTime();

        // update is called once after the loop, and only if at least one expired state flipped.
        for (int i = 0; i < this.size(); i++) {
            if (this.getEntry(i) instanceof StoredConnection) {

                StoredConnection conn = (StoredConnection) this.getEntry(i);
                boolean expired = conn.isExpired();
                conn.refreshExpired(now);
                if (conn.isExpired() != expired) changed = true;
            }
        }
        if (changed) update();
        return changed;
    }

    /**
     * Loescht alle vergangenen Connections, sofern es mehr als 20 sind oder diese aelter als 24 Stunden sind.
     *
     * @return <code>true</code>, wenn Eintraege entfernt wurden, ansonsten
     * <code>false</code>.
     */
    @Override
    protected boolean trimOldEntries() {
        DateTime now = new DateTime();

        int oldSize = size();
        int expiredCount = 0;

        EntryFilter filter = this.getFilter();
        // The filter is lifted so that the indices cover every entry. It is restored before
        // returning.
        this.setFilter(null);
        // Walks from the end, where the comparator puts expired entries, and stops at the first
        // non-expired StoredConnection. Expired entries more than 24 * 60 = 1440 minutes old are
        // removed; the rest are counted.
        for (int i = this.size() - 1; i >= 0; i--) {
            if (this.getEntry(i) instanceof StoredConnection) {
                StoredConnection conn = (StoredConnection) this.getEntry(i);
                if (conn.isExpired()) {
                    if (ConnectionUtil.timeDifference(conn.getConnection(), now) > 24 * 60) {
                        this.removeEntry(conn);
                    } else expiredCount++;
                } else break;
            }
        }

        // Drops entries from the end until 20 counted ones remain. Example: 23 counted gives 3
        // removed.
        while (expiredCount > 20) {
        	removeEntry(getEntry(size()-1));
            expiredCount--;
        }

        this.setFilter(filter);

        return size() != oldSize;
    }
}
