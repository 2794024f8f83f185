package de.talnolor.home.homescreen;

/**
 * Applies the pager's product filter to the departures a nearby departures card shows.
 */
class UpdateListCountTask implements Runnable {
    final NearbyDeparturesFragment fragment;
    final int filter;

    UpdateListCountTask(NearbyDeparturesFragment fragment, int filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    @Override
    public void run() {
        fragment.departuresAdapter.setFilter(filter);
        fragment.departuresAdapter.notifyDataSetChanged();
    }
}
