/*
 * Turns taps in the widget settings history list into a new widget request and hands it to the
 * settingsHost of the given WidgetSettingsFragment. The parent listener handles each tap first.
 * Relation history items are then rebuilt as connection or location request params, and plain
 * connection history items pass their stored request straight through. A location picked through
 * the parent's selection becomes a location request for the current time.
 */
package de.talnolor.widget;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.ConnectionItem;
import de.talnolor.data.favorite.ConnectionRelationItem;
import de.talnolor.data.favorite.LocationRelationItem;
import de.talnolor.data.favorite.RelationHistoryItem;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.data.request.location.LocationRequestParams;
import de.talnolor.ui.history.click.LocationHistoryClickListener;
import de.talnolor.ui.history.view.ConnectionRequestHistoryItemView;
import de.talnolor.ui.history.view.RelationHistoryItemView;

public class HistoryClickHandler extends LocationHistoryClickListener {
	/**
	 * Used only for its settingsHost, which receives every request built in this class.
	 */
	final WidgetSettingsFragment relationHandler;

	public HistoryClickHandler(WidgetSettingsFragment relationHandler) {
		this.relationHandler = relationHandler;
	}

	@Override
	public void onItemClick(ViewGroup viewGroup, View view, int position) {
		super.onItemClick(viewGroup, view, position);

		if (view instanceof RelationHistoryItemView) {
			RelationHistoryItemView item = (RelationHistoryItemView) view;
			RelationHistoryItem relationItem = (RelationHistoryItem) item
					.getItem();

			// Relation items whose data is null are ignored; otherwise the item's subtype decides
			// whether a connection or a location request is built from its stored request.
			if (relationItem.getData() != null) {
				if (relationItem instanceof ConnectionRelationItem) {
					ConnectionRelationItem connectionHistoryItem = (ConnectionRelationItem) relationItem;
					ConnectionRequestParams request = new ConnectionRequestParams(connectionHistoryItem.getRequest());
					relationHandler.settingsHost.setRequest(request);
				} else if (relationItem instanceof LocationRelationItem) {
					LocationRelationItem connectionHistoryItem = (LocationRelationItem) relationItem;
					LocationRequestParams request = new LocationRequestParams(connectionHistoryItem.getRequest());
					relationHandler.settingsHost.setRequest(request);
				}
			}
		} else if (view instanceof ConnectionRequestHistoryItemView) {
			ConnectionRequestHistoryItemView item = (ConnectionRequestHistoryItemView) view;
			ConnectionItem connectionItem = (ConnectionItem) item
					.getItem();
			// Unlike relation items, the request returned by getRequest goes to the host without
			// being wrapped in new params.
			relationHandler.settingsHost.setRequest(connectionItem
					.getRequest());
		}
	}

	@Override
	protected void onLocationSelected(View selectionView, Location2 location) {
		// The request starts from the chosen location, with the time taken at the moment of
		// selection.
		LocationRequestParams request = new LocationRequestParams(location,
				new DateTime(), true);
		relationHandler.settingsHost.setRequest(request);
	}
}
