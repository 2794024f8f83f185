/*
 * When one location is dropped on another, the dragged one becomes the start and the drop target
 * the target; the planner's views are refreshed, then loadEarlier starts a search.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.data.Location2;
import de.talnolor.ui.draganddrop.DropListener;

class DragDropListener implements DropListener<Location2> {
    final ConnectionRequestScreen planner;

    DragDropListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public void onDrop(Location2 source, Location2 target) {
        planner.connection.setStart(source);
        planner.connection.setTarget(target);
        planner.refreshAll();
        planner.loadEarlier();
    }
}
