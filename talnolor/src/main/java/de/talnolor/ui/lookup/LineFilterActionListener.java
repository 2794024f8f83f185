/*
 * Commits the line filter screen's text input to its connection request when the screen's menu
 * command fires. The constructor registers that command on the screen; onAction writes the lines,
 * hands the updated request to the screen's params holder and then returns to the parent screen.
 */
package de.talnolor.ui.lookup;

import de.talnolor.framework.ActionListener;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.StringUtil;

class LineFilterActionListener implements ActionListener {
    private final DialogButton applyCommand;

    public LineFilterActionListener(LineFilterScreen screen) {
        this.screen = screen;
        this.applyCommand = new DialogButton("", DialogButton.kindCancel, 1);
        screen.addMenuItem(this.applyCommand);
    }

    final LineFilterScreen screen;

    @Override
    public void onAction(DialogButton item, TalnolorFragment page) {
        if (item == this.applyCommand) {
            // A null or empty text clears the filter with null; any other text, even spaces, is
            // split at commas, so "S1,U2" becomes two entries.
            if (screen.filterInput.getText() != null && screen.filterInput.getText().length() > 0) {
                this.screen.connection
                        .setJourneyFilterLines(StringUtil.split(screen.filterInput.getText().toString(), ","));
            } else {
                this.screen.connection.setJourneyFilterLines((String[]) null);
            }
            this.screen.requestHandler.setParams(this.screen.connection);
            this.screen.talnolorContext.getApp().showScreen(screen.parentScreen, this.screen.parentScreen, 9);
        }
    }
}
