package de.talnolor.data.request.journey;

/**
 * Searches the locations in the offline data.
 */
public class OfflineJourneySearch extends JourneySearch {

    public OfflineJourneySearch(JourneyRequest... requests) {
        super(requests);
    }

    @Override
    public void start() {
        getExecutor().execute(new DirectJourneyTask(this));
    }
}
