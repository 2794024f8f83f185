/*
 * Builds three menu commands once and lets the overview show at most one list/matrix switch plus
 * an optional refresh item. onAction maps a tapped command back to the overview by identity.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.android.R;
import de.talnolor.framework.ActionListener;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;

/**
 * Menu of the overview: switches between list and matrix, and refreshes.
 */
class MatrixMenuHandler implements ActionListener {
    final ConnectionOverviewScreen parent;
    final DialogButton showMatrixCommand;
    final DialogButton showListCommand;
    final DialogButton refreshCommand;

    MatrixMenuHandler(final ConnectionOverviewScreen parent) {
        this.parent = parent;
        this.showMatrixCommand = new DialogButton(parent.getContext().getString(R.string.haf_show_matrix), DialogButton.kindMenuItem, 2);
        this.showMatrixCommand.setImageResId(R.drawable.haf_action_matrix);
        this.showListCommand = new DialogButton(parent.getContext().getString(R.string.haf_show_list), DialogButton.kindMenuItem, 2);
        this.showListCommand.setImageResId(R.drawable.haf_action_connection);
        this.refreshCommand = new DialogButton(parent.getContext().getString(R.string.haf_refresh), DialogButton.kindMenuItem, 4);
        this.refreshCommand.setImageResId(R.drawable.haf_action_refresh);
    }

    /**
     * Offers the switch to the view not shown. Without matrix the menu has no switch.
     */
    void setMatrixVisible(boolean visible) {
        // Both switches are removed first, so whatever was shown before is gone. With
        // matrixEnabled false, the menu ends without a switch. Example: visible true adds
        // showListCommand, and false adds showMatrixCommand.
        parent.removeMenuItem(showMatrixCommand);
        parent.removeMenuItem(showListCommand);
        if (parent.matrixEnabled) {
            parent.addMenuItem(visible ? showListCommand : showMatrixCommand);
        }
    }

    void setRefreshVisible(boolean visible) {
        // Always removed first, so true leaves the item shown and false leaves it out, whatever
        // the previous state.
        parent.removeMenuItem(refreshCommand);
        if (visible) {
            parent.addMenuItem(refreshCommand);
        }
    }

    @Override
    public void onAction(DialogButton button, TalnolorFragment fragment) {
        // Compared by reference to the commands built here. Both switch commands toggle, since
        // only the offered one is in the menu.
        if (button == showMatrixCommand || button == showListCommand) {
            parent.toggleMatrix();
        } else if (button == refreshCommand) {
            parent.refresh();
        }
    }
}
