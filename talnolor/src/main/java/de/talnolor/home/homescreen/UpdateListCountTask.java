package de.talnolor.home.homescreen;

/**
 * Changes how many departures a nearby departures card shows.
 */
class UpdateListCountTask implements Runnable {
    final NearbyDeparturesFragment fragment;
    final int listCount;

    UpdateListCountTask(NearbyDeparturesFragment fragment, int listCount) {
        this.fragment = fragment;
        this.listCount = listCount;
    }

    @Override
    public void run() {
        fragment.departuresAdapter.setLimit(listCount);
        fragment.departuresAdapter.notifyDataSetChanged();
    }
}
