/*
 * Shows a headline view's direction arrow, pointed at the location's coordinates, or hides it when
 * direction display is off or no location is set.
 */
package de.talnolor.ui.location.view;

import android.view.View;

class ArrowUpdater implements Runnable {
    final LocationHeadlineView view;

    ArrowUpdater(LocationHeadlineView view) {
        this.view = view;
    }

    @Override
    public void run() {
		if (view.arrowView != null) {
			if (!view.showDirection || view.location == null) {
				view.arrowView.setVisibility(View.GONE);
				return;
			}
			view.arrowView.setVisibility(View.VISIBLE);
			view.arrowView.setReferencePoint(view.location.getCoordinates());
		}
    }
}
