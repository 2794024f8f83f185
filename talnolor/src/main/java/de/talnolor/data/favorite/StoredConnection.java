package de.talnolor.data.favorite;

import de.talnolor.app.AppSettings;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.DateTime;

/**
 * Favorite entry holding a connection, an optional time and a volatile flag. Its expired state
 * changes only in refreshExpired.
 */
public class StoredConnection extends FavoriteEntry {

    /**
     * der zeitliche Abstand zur aktuellen Zeit, ab dem eine gespeicherte
     * Abfahrt oder Ankunft als "vergangen" markiert wird.
     */
    private final static int expirationMinutes = AppSettings.getInstance().getInt("STORED_CONNECTION_EXPIRATION", 30);

    /**
     * the connection that is stored in this container
     */
    private Connection2 connection;

    /**
     * the time stored together with this connection
     */
    private DateTime time;

    /**
     * Ob der Eintrag temporaer ist.
     */
    private boolean flagged = false;

    /**
     * Ob diese Connection schon vergangen ist.
     */
    private boolean expired = false;

    /**
     * Creates a new active container for a given connection.
     *
     * @param connection the connection that is stored in this container
     */
    public StoredConnection(Connection2 connection) {
        this.connection = connection;
        // New entries start active.
        this.setActive(true);
    }

    /**
     * Gets the connection that is stored in this container.
     *
     * @return the stored connection
     */
    public Connection2 getConnection() {
        return connection;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle() {
        return connection.getName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    String getSubtitle() {
        return "";
    }

    /**
     * Chceks, if this entry is flagged as volatile
     *
     * @return true if elements flaged volatile
     * @see #setFlagged(boolean)
     */
    public boolean isFlagged() {
        return this.flagged;
    }

    /**
     * Sets if this entry should be volatile
     *
     * @param flaged flag value
     * @see #isFlagged()
     */
    public void setFlagged(boolean flaged) {
        // The owner is notified only on an actual change, so repeating the same value triggers no
        // callback.
        if (this.flagged != flaged) {
            this.flagged = flaged;
            if (owner != null) {
                owner.entryFlagChanged(this);
            }
        }
    }

    /**
     * Checks if this entry is expired.
     *
     * @return true, if this entry is expired
     */
    public boolean isExpired() {
        return this.expired;
    }

    /**
     * Kontrolliere dieses, ob diese gespeicherte Connection nun vergangen
     * ist.
     */
    public void refreshExpired(DateTime now) {

        // Expired once the difference exceeds the limit. With the default of 30, a difference of
        // 31 expires and 30 does not.
        this.expired = this.expirationMinutes > -1 &&
                ConnectionUtil.timeDifference(connection, now) > this.expirationMinutes;
    }

    /**
     * Gets the time stored together with this connection.
     *
     * @return the stored time, <code>null</code>, if not set.
     */
    public DateTime getTime() {
        return time;
    }

    /**
     * Sets the time stored together with this connection.
     */
    public void setTime(DateTime time) {
        // Reference comparison: a different DateTime object with the same value still replaces the
        // time and notifies the owner.
        if (this.time != time) {
            this.time = time;
            if (owner != null) {
                owner.entryChanged(this);
            }
        }
    }

}
