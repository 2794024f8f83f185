/*
 * One suggestion row: label, detail, icon and station, plus the source it came from. applySource
 * turns the source into one boolean flag. SuggestionList can widen these flags by merging
 * duplicates, and getPriority ranks rows by them. The order field holds a position tied to the
 * current query, which history rows keep.
 */
package de.talnolor.android;

import android.graphics.drawable.Drawable;

import de.talnolor.data.Location2;
import de.talnolor.utils.LocationIconProvider;

class Suggestion  {
    String label;
    String detail;
    Drawable icon;
    boolean history;
    /**
     * History rows carry the favorite toggle.
     */
    boolean showFavorite;
    boolean contacts;
    boolean kernel;
    boolean online;
    Location2 location;
    SuggestionSource source;
    int order;
    final LocationSearchAdapter owner;

    public Suggestion(LocationSearchAdapter adapter, String text, String subtext, Drawable icon, Location2 station, SuggestionSource source, int order) {
        this.owner = adapter;
        this.label = text;
        this.detail = subtext;
        this.icon = icon;
        this.location = station;
        this.source = source;
        this.order = order;
        applySource();
    }

    public Suggestion(LocationSearchAdapter adapter, Location2 station, SuggestionSource source, int order) {
        // Label comes from the station name, there is no detail, and the icon is taken from the
        // station.
        this(adapter, station.getName(), null, new LocationIconProvider(adapter.appContext.getContext(), station).getDrawable(), station, source, order);
    }

    public Suggestion(LocationSearchAdapter adapter, Location2 station, SuggestionSource source) {
        // Without an explicit order, -1 is stored.
        this(adapter, station, source, -1);
    }

    /**
     * Example: a history row with order 2 keeps 2 after setOrder(7) but takes -1 after
     * setOrder(-1); other rows take any value.
     */
    public void setOrder(int order) {
        // history entries keep their order unless it is reset
        if ((!this.history) || (order < 0))
            this.order = order;
    }

    private void applySource() {
        // All flags are cleared first, so flags gained by merging are lost. FIXED sets none of the
        // flags, and showFavorite is true only for HISTORY.
        this.history = (this.contacts = this.kernel = this.online = false);
        this.showFavorite = this.source == SuggestionSource.HISTORY;
        switch (this.source) {
            case ONLINE:
                this.online = true;
                break;
            case HISTORY:
                this.history = true;
                break;
            case CONTACTS:
                this.contacts = true;
                break;
            case KERNEL:
                this.kernel = true;
        }
    }

    /**
     * Restores the flags of the own source, undoing merges, then sets order 0 on every row except
     * history rows.
     */
    public void resetOrder() {
        applySource();
        setOrder(0);
    }

    /**
     * FIXED ranks highest at 5, then history 4, kernel 3, contacts 2 and online 1, else 0. The
     * checks run in that order, so a merged history and online row counts as 4.
     */
    public int getPriority() {
        int prio = 0;
        if (this.source == SuggestionSource.FIXED) {
            prio = 5;
        } else if (this.history) {
            prio = 4;
        } else if (this.kernel) {
            prio = 3;
        } else if (this.contacts) {
            prio = 2;
        } else if (this.online) {
            prio = 1;
        }

        return prio;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
