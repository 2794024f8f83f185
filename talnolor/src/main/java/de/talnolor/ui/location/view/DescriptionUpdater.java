/*
 * Updates a headline view's distance text from its location and its last direction point, then
 * rebuilds the anchor layout's accessibility description from the location name and that text.
 */
package de.talnolor.ui.location.view;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.utils.DeviceIdUtils;
import de.talnolor.utils.TalnolorTextFormatter;

class DescriptionUpdater implements Runnable {
    final LocationHeadlineView view;

    DescriptionUpdater(LocationHeadlineView view) {
        this.view = view;
    }

    @Override
    public void run() {
		if (view.distanceView == null)
			return;
		if (view.showDirection && view.location != null && view.directionInfo != null) {
			if (view.location.getCoordinates().isValid()) {
				view.distanceView.setVisibility(View.VISIBLE);
				view.distanceView.setText(TalnolorTextFormatter.formatDistance(
						view.getContext(), DeviceIdUtils.distanceBetween(view.location.getCoordinates(), view.directionInfo))
				);
			}
		} else {
			view.distanceView.setVisibility(View.GONE);
		}
		if (view.location != null) {
			// This reads the distance view's current text, so it must run after the distance step
			// above to describe the value just shown.
			view.anchorLayout.setContentDescription(view.getResources().getString(R.string.haf_descr_stationitem, view.location.getName(), view.distanceView.getText()));
		}
    }
}
