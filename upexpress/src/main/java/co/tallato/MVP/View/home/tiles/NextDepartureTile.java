package co.tallato.MVP.View.home.tiles;

import co.tallato.sdk.Tile;

/**
 * Home tile with the next departures: a title and the departure times as text.
 */
public class NextDepartureTile extends Tile {

    private final String title;
    private final String tileData;

    public NextDepartureTile(String title, String tileData) {
        this.title = title;
        this.tileData = tileData;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getTileData() {
        return tileData;
    }
}
