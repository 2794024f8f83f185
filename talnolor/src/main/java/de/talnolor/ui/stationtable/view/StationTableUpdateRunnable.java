/*
 * Copies the fragment's current request parameters and display flags into its views and both list
 * adapters. The general notes, the legend and the date entry are refreshed first, and each of them
 * checks its own view for null. Everything after that needs requestParams and is skipped when they
 * are null. The runnable reads and writes the fragment's fields directly, so it relies on the
 * views that onCreateView bound, and postUpdate posts it only while rootView exists.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ConnectionDescription;

/**
 * Refreshes titles, options description, headline and adapters from requestParams. Must run on the
 * UI thread. fullRefresh comes from timer ticks and skips the headline rebind.
 */
class StationTableUpdateRunnable implements Runnable {
    final StationTableResultFragment owner;
    final boolean fullRefresh;

    StationTableUpdateRunnable(StationTableResultFragment owner, boolean fullRefresh) {
        this.owner = owner;
        this.fullRefresh = fullRefresh;
    }

    @Override
    public void run() {
        owner.updateHeader();
        owner.updateNote();
        owner.updateDateEntry();

        if (owner.requestParams != null) {
            if (owner.requestParams.isDeparture()) {
                owner.setTitle(owner.getContext().getString(R.string.haf_title_stationtable_dep));
                // laterButton is used without a null check, so bindList must have bound it before
                // this runs.
                owner.laterButton.setText(R.string.haf_later_departures);
            } else {
                owner.setTitle(owner.getContext().getString(R.string.haf_title_stationtable_arr));
                owner.laterButton.setText(R.string.haf_later_arrivals);
            }

            ConnectionDescription description = new ConnectionDescription(owner.getContext(), owner.requestParams);
            CharSequence optionsDescriptionText = OptionDescriptionView.getDescription(description, owner.getContext().getResources());

            // Standalone mode skips the options description entirely.
            if (!owner.standalone) {
                if (AppConfig.getInstance().getBoolean("STATION_TABLE_HIDE_SELECTED_OPTIONS", false)) {
                    owner.optionsDescription.setVisibility(View.GONE);
                } else {
                    owner.optionsDescription.setDescriptionText(optionsDescriptionText);
                    // Outside full screen the description is always hidden.
                    owner.optionsDescription.setVisibility(owner.fullScreen ? OptionDescriptionView.getVisibility(description) : View.GONE);
                }
            }

            if (owner.headline != null) {
                owner.headline.setVisibility(View.VISIBLE);
                owner.headline.setLocation(owner.requestParams.getLocation());
                owner.headline.setFavorite(FavoriteManager.getFavorite(owner.requestParams));
            }

            // Both adapters get the direction and the time flag, not only the one that bindList
            // set on the list.
            owner.departureAdapter.setDeparture(owner.requestParams.isDeparture());
            owner.arrivalAdapter.setDeparture(owner.requestParams.isDeparture());

            owner.departureAdapter.setShowTime(owner.showTime);
            owner.arrivalAdapter.setShowTime(owner.showTime);

            // A timer tick clears the departure items and only notifies the arrival adapter.
            if (fullRefresh) {
                owner.departureAdapter.clearItems();
                owner.arrivalAdapter.notifyDataSetChanged();
            } else {
                owner.departureAdapter.notifyDataSetChanged();
                owner.arrivalAdapter.notifyDataSetChanged();
                // The rebind picks up a headline that appeared since onCreateView.
                owner.bindHeadline(owner.rootView);
            }

            // With DYNAMIC product data, this rebuilds the available products from the rows of
            // tableData. It does nothing when productFilter is null.
            owner.applyProductFilterData();
            // The buttons and the offline hint depend on loading, the request and tableData, so
            // they are updated after the lists.
            owner.updateButtons();
            owner.updateOfflineHint();
        }
    }
}
