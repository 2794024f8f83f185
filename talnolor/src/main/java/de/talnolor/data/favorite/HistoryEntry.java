/*
 * Wraps a Location2 as a history entry that is active from creation and takes its alias from the
 * location. Renaming writes the new name to the location as its alias before the entry's own name
 * is set.
 */
package de.talnolor.data.favorite;

import de.talnolor.data.Location2;

/**
 * A location of the history.
 */
public class HistoryEntry extends FavoriteEntry {

    private final Location2 location;

    public HistoryEntry(Location2 location) {
        this.location = location;
        this.setActive(true);
        // A null location is accepted; the title and subtitle then fall back to the empty string.
        if (location != null) {
            setAlias(location.getAlias());
        }
    }

    /** The place of the entry in its list, -1 while in none. */
    public int getIndex() {
        return owner != null ? owner.getEntries().indexOf(this) : -1;
    }

    public Location2 getLocation() {
        return location;
    }

    @Override
    public String getTitle() {
        if (location == null) {
            return "";
        }
        // The title joins name and type with '$', e.g. name X of type T gives "X$T".
        return location.getName() + "$" + location.getType();
    }

    @Override
    String getSubtitle() {
        return location != null && location.getDescription() != null ? location.getDescription() : "";
    }

    @Override
    public boolean isRenameable() {
        return true;
    }

    @Override
    public void setName(String name) {
        if (location != null) {
            location.setAlias(name);
        }
        super.setName(name);
    }
}
