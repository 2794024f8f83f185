/*
 * Handles load-more requests from the matrix view. It sets the overview's matrixScrollingEarlier
 * flag and the loading state, then forwards a click to the wrapped listener with the matrix view
 * as source. Nothing happens while the overview has no connection list.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.ui.planner.matrix.MatrixLoadMoreListener;

class MatrixLoadListener implements MatrixLoadMoreListener {
    final ConnectionOverviewScreen parent;
    final View.OnClickListener listener;

    MatrixLoadListener(final ConnectionOverviewScreen parent, final View.OnClickListener listener) {
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public void onMoreRequested() {
        if (parent.connectionList != null) {
            parent.matrixScrollingEarlier = true;
            parent.matrixView.setLoading(true);

            listener.onClick(parent.matrixView);
        }
    }
}
