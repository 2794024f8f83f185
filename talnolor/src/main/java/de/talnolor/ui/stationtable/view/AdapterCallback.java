package de.talnolor.ui.stationtable.view;

/**
 * Host of the result lists: filters with the selected products and shows the real-time option
 * only when some entry has real-time times.
 */
class AdapterCallback implements StationTableHost {

    final StationTableResultFragment owner;

    AdapterCallback(StationTableResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void setEntryFlags(boolean hasUnmatched, boolean hasTimes) {
        if (owner.overviewOptions != null) {
            owner.overviewOptions.setTimesAvailable(hasTimes);
        }
    }

    @Override
    public int getFilter() {
        return owner.productFilter != null ? owner.productFilter.getSelectedProducts() : Integer.MAX_VALUE;
    }
}
