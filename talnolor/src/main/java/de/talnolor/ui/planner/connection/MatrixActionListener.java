/*
 * Turns a retry from the matrix view into a click on the wrapped listener, with the matrix view as
 * the source. Before that it sets the overview's matrixScrollingLater flag and the matrix loading
 * state. Nothing happens while the overview has no connection list.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.ui.planner.matrix.MatrixRetryListener;

class MatrixActionListener implements MatrixRetryListener {
    final ConnectionOverviewScreen parent;
    final View.OnClickListener listener;

    MatrixActionListener(final ConnectionOverviewScreen parent, final View.OnClickListener listener) {
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public void onRetry() {
        if (parent.connectionList != null) {
            parent.matrixScrollingLater = true;
            parent.matrixView.setLoading(true);

            listener.onClick(parent.matrixView);
        }
    }
}
