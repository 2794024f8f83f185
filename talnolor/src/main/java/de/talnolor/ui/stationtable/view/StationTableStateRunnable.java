/*
 * Brings the fragment's widgets in line with its loading flag on the UI thread. While it is
 * loading, only the loading view shows and pull-to-refresh is locked; otherwise the headline is
 * rebound and the list or the empty text is shown. Offline hint and p2w buttons follow.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.utils.ViewUtils;

class StationTableStateRunnable implements Runnable {
    final StationTableResultFragment owner;

    StationTableStateRunnable(StationTableResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void run() {
        if (owner.loading) {
            // Locks swipe refresh only where onCreateView enabled it.
            if (owner.swipeRefresh != null && AppConfig.getInstance().isHybridOrPullToRefresh() && owner.isOnline()) {
                owner.swipeRefresh.setEnabled(false);
                owner.swipeRefresh.setRefreshing(false);
            }

            ViewUtils.setVisible(owner.loadingView, true);
            ViewUtils.setVisible(owner.stationList, false);
            ViewUtils.setVisible(owner.emptyText, false);
            if (owner.productFilter != null && (owner.fullScreen || owner.filterEnabled)) {
                owner.productFilter.setFilterVisibility(View.GONE);
                ViewUtils.setVisible(owner.dividerTop, false);
            }
        } else {
            ViewUtils.setVisible(owner.loadingView, false);
            owner.bindHeadline(owner.rootView);

            // Null data and zero rows both count as empty.
            owner.updateListVisibility(owner.tableData == null || owner.tableData.getCount() == 0);

            if (owner.swipeRefresh != null && AppConfig.getInstance().isHybridOrPullToRefresh() && owner.isOnline()) {
                owner.swipeRefresh.setEnabled(true);
            }
        }

        if (owner.offlineButton != null) {
            // The offline button shows only while the board and its refreshable request are both
            // loading and that request is not up to date.
            boolean refreshNeeded = owner.getRefreshableRequest() != null
                    && !owner.getRefreshableRequest().isUpToDate()
                    && owner.getRefreshableRequest().isLoading();
            owner.offlineButton.setVisibility(owner.loading && refreshNeeded ? View.VISIBLE : View.GONE);
        }

        owner.updateOfflineHint();
        owner.updateButtons();
    }
}
