package de.talnolor.data.favorite;

import de.talnolor.data.request.RequestParams;

/**
 * An entry of a history or favorite list. It knows the list that holds it and tells it about
 * changes. The key of an entry is its title.
 */
public abstract class FavoriteEntry {

    /**
     * the list that holds this entry, null while it is in none
     */
    ConnectionList owner;

    private boolean active = false;

    private boolean favorite = false;

    private boolean sortable = true;

    private long timestamp = System.currentTimeMillis();

    private String alias;

    /**
     * The title of the entry; equal titles mean equal entries.
     */
    public abstract String getTitle();

    abstract String getSubtitle();

    public String getKey() {
        return getTitle();
    }

    /**
     * The request the entry stands for, null if it stands for none.
     */
    public RequestParams getRequest() {
        return null;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        if (this.favorite != favorite) {
            this.favorite = favorite;
            if (owner != null) {
                owner.entryChanged(this);
            }
        }
    }

    /**
     * Sets the favorite state; with store the list writes it at once, else only the flag changes.
     */
    public void setFavorite(boolean favorite, boolean store) {
        if (store) {
            setFavorite(favorite);
        } else {
            this.favorite = favorite;
        }
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    /**
     * When the entry was last used, in milliseconds.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Marks the entry as used now.
     */
    public void touch() {
        setTimestamp(System.currentTimeMillis());
        if (owner != null) {
            owner.entryChanged(this);
        }
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias != null && alias.length() > 0 ? alias : null;
    }

    /**
     * Gives the entry a name of the user's choosing.
     */
    public void setName(String name) {
        setAlias(name);
        if (owner != null) {
            owner.entryChanged(this);
        }
    }

    public boolean isRenameable() {
        return false;
    }

    public String getName() {
        return alias != null ? alias : getTitle();
    }
}
