package de.talnolor.ui.draganddrop.screen;

import de.talnolor.data.Location2;

/**
 * Takes a location chosen on the drag and drop screen.
 */
public interface DropHandler {
    void onLocationDropped(Location2 location);
}
