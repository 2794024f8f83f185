/*
 * Refreshes a headline view's name, icon and message-list visibility from its location, then posts
 * the distance, favorite and arrow updates so each reads the same location. Nothing happens while
 * no location is set.
 */
package de.talnolor.ui.location.view;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.utils.LocationIconProvider;
import de.talnolor.utils.ViewUtils;

class HeadlineTextUpdater implements Runnable {
    final LocationHeadlineView view;

    HeadlineTextUpdater(LocationHeadlineView view) {
        this.view = view;
    }

    @Override
    public void run() {
		if (view.location != null) {
			// Each message list is shown only when its adapter exists and holds at least one
			// entry; a missing adapter counts as empty.
			ViewUtils.setVisible(view.messageList, view.messageAdapter != null
					&& view.messageAdapter.getCount() > 0);
			ViewUtils.setVisible(view.messageIconList,
					view.messageIconAdapter != null
							&& view.messageIconAdapter.getCount() > 0);
			ViewUtils.setText(view.nameView, view.location.getName());
			ViewUtils.setVisible(view.locationIcon, view.showLocationIcon);
			// Visibility follows showLocationIcon, but the drawable is set whenever the icon view
			// exists, even while the icon is hidden.
			if (view.locationIcon != null) {
				// Locations of type 1 use the stop icon
				Drawable locationIcon = view.location.getType() == Location2.TYPE_STATION
						? ContextCompat.getDrawable(view.getContext(), R.drawable.haf_loc_halt)
						: new LocationIconProvider(view.getContext(), view.location).getDrawable();
				view.locationIcon.setImageDrawable(locationIcon);
			}
			view.postDistanceUpdate();
			view.postFavoriteUpdate();
			view.postArrowUpdate();
		}
    }
}
