package de.talnolor.maps.events;

/**
 * An item on the map was tapped.
 */
public class MapItemEvent {

    private final Object item;

    public MapItemEvent(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }
}
