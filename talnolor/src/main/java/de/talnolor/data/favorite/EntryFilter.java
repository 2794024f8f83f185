package de.talnolor.data.favorite;

/**
 * Chooses the entries a list shows.
 */
public interface EntryFilter {

    boolean accept(FavoriteEntry entry);
}
