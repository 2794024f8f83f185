/*
 * On click, records a car sharing tracking event that carries the cell's provider name, then
 * launches the cell's app by its package name.
 */
package de.talnolor.ui.view;

import android.view.View;

import de.talnolor.data.GridCell;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.utils.AppHelper;

/**
 * Click listener for car sharing to track interactions before launching the app.
 */
class CarSharingClickListener implements View.OnClickListener {
    final DynamicDataGridLayout layout;
    final GridCell item;

    CarSharingClickListener(DynamicDataGridLayout layout, GridCell cell) {
        this.layout = layout;
        this.item = cell;
    }

    @Override
    public void onClick(View v) {
        // The event is tracked before the launch call. The provider name must not be null, because
        // the tracking params lowercase it.
        TrackingManager.trackEvent("map-car-sharing-inter-app-button-clicked", new ProviderTrackingParams(layout, item.getProvider()));
        AppHelper.launchApp(layout.getContext(), item.getApp().getPackageName(), true);
    }
}
