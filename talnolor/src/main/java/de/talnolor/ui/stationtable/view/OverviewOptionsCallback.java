package de.talnolor.ui.stationtable.view;

/**
 * Carries the choices of the overview options of a result page to the page.
 */
public class OverviewOptionsCallback {
    final StationTableResultFragment owner;

    OverviewOptionsCallback(StationTableResultFragment owner) {
        this.owner = owner;
    }

    /**
     * Real-time times (remarks) shown or hidden.
     */
    void onShowTimeChanged(boolean showTime) {
        owner.setShowTime(showTime);
        owner.saveDisplayOptions();
        owner.postUpdate(false);
    }

    /**
     * Date labels shown or hidden.
     */
    void onShowDateChanged(boolean showDate) {
        owner.setShowDate(showDate);
        owner.saveDisplayOptions();
        owner.postUpdate(false);
    }

    void onRefreshClicked() {
        owner.reloadData();
    }

    void onCollapsedChanged() {
        owner.updateOptionsMenu();
    }
}
