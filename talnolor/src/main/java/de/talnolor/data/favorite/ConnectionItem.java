package de.talnolor.data.favorite;

import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.utils.LocationUtil;
import de.talnolor.utils.StringUtil;

public class ConnectionItem extends FavoriteEntry {

    /**
     * the connection request that is stored in this container
     */
    private ConnectionRequest request;

    /**
     * Gibt an, ob der Eintrag in umgekehrter Reihenfolge dargestellt werden
     * soll.
     */
    private boolean reverse = false;

    /**
     * Creates a new stored connection request
     *
     * @param request the connection request that is stored in this container
     */
    public ConnectionItem(ConnectionRequest request, boolean reverse,
                          boolean clone) {
        // With clone false the request is shared, so later changes by the caller show through in
        // this item.
        this.request = clone ? new ConnectionRequest(request) : request;
        this.reverse = reverse;
    }

    /**
     * Gets the stored connection request.
     *
     * @return the connection request that is stored in this container
     */
    public ConnectionRequest getRequest() {
        return request;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle() {

        // Without both a start and a target the title is the empty string.
        if (request.getStartLocation() != null && request.getTarget() != null) {
            String start, fin;

            /* Locations of type 98 are shown as the current position */
            start = request.getStartLocation().getName();
            if (request.getStartLocation().getType() == LocationUtil.TYPE_CURRENT_POSITION) {
                start = "current pos";
            }
            fin = request.getTarget().getName();
            if (request.getTarget().getType() == LocationUtil.TYPE_CURRENT_POSITION) {
                fin = "current pos";
            }
            // The hash argument depends on the reverse flag, so the title changes when reverse is
            // toggled.
            return StringUtil.join(new String[]{
                    start,
                    fin,
                    String.valueOf(request.hashCodeFor(this.reverse ? 73 : 79))
            });
        }

        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    String getSubtitle() {

        return request.toParamString();
    }

    /**
     * Fragt ab, ob dieser Eintrag in umgekehrter Reihenfolge dargestellt wird.
     *
     * @return <code>true</code>, wenn der Eintrag in umgekehrter Reihenfolge
     * dargestellt wird, ansonsten <code>false</code>.
     * @see #setReverse(boolean)
     */
    public boolean isReverse() {
        return this.reverse;
    }

    /**
     * Steuert, ob dieser Eintrag in umgekehrter Reihenfolge dargestellt werden
     * soll.
     *
     * @param reverse <code>true</code>, wenn der Eintrag in umgekehrung
     *                Reihenfolge dargestellt werden soll, ansonsten <code>false</code>.
     * @see #isReverse()
     */
    public void setReverse(boolean reverse) {
        // The title depends on reverse, so the old title is taken before the change. The owner
        // then receives both old and new titles.
        if (reverse != this.reverse) {
            String before = null;
            if (this.owner != null) {
                before = this.getTitle();
            }
            this.reverse = reverse;
            if (this.owner != null) {
                this.owner.entryUpdated(this, before, this.getTitle());
            }
        }
    }

}
