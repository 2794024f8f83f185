package de.talnolor.data.favorite;

/**
 * The history and favorite lists, as the widgets ask for them.
 */
public class FavoriteData extends FavoriteManager {
}
