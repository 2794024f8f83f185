/*
 * Opens the details page for the connection at the clicked matrix index, built from the overview's
 * list and request, and shows it with the overview as parent and code 7.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.ui.planner.matrix.OnMatrixItemClickListener;

class MatrixItemListener implements OnMatrixItemClickListener {
    final ConnectionOverviewScreen parent;

    MatrixItemListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClicked(int index) {
        // Clicks that arrive before the overview has a connection list are ignored.
        if (parent.connectionList != null) {
            final ConnectionList list = parent.connectionList;
            Connection2 con = list.getConnection(index);

            ConnectionDetailsPage details = new ConnectionDetailsPage(parent.talnolorContext, parent, con, list, parent.connectionRequest, false);
            parent.talnolorContext.getApp().showScreen(details, parent, 7);
        }
    }
}
