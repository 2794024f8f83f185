/*
 * Collects the environment, the connection list and an optional drop handler, and creates the drag
 * and drop screen, whose constructor is package-visible. Without setDropHandler the screen gets a
 * null handler, and chip taps then do nothing.
 */
package de.talnolor.ui.draganddrop.screen;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.favorite.ConnectionList;

public class DragAndDropScreenBuilder {
    private final AppEnvironment env;
    private final ConnectionList list;
    private DropHandler dropHandler;

    public DragAndDropScreenBuilder(AppEnvironment env, ConnectionList list) {
        this.env = env;
        this.list = list;
    }

    public DragAndDropScreenBuilder setDropHandler(DropHandler dropHandler) {
        this.dropHandler = dropHandler;
        return this;
    }

    public DragAndDropScreen build() {
        return new DragAndDropScreen(env, list, dropHandler);
    }
}
