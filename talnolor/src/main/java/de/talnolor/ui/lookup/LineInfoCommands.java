/*
 * Serves as the menu listener of a line info screen, keeping a reference to it and leaving all
 * behavior to ActionPage.
 */
package de.talnolor.ui.lookup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

 class LineInfoCommands extends ActionPage {
    final LineInfoScreen screen;

    public LineInfoCommands(LineInfoScreen screen, AppEnvironment app, TalnolorFragment owner, TalnolorFragment parent) {
        super(app, owner, parent);
        this.screen = screen;
    }
}
