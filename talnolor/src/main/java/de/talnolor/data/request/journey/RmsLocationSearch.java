package de.talnolor.data.request.journey;

/**
 * Resolves a location in the locally stored (offline) data.
 */
public class RmsLocationSearch extends OfflineJourneySearch {

    public RmsLocationSearch(JourneyRequest request) {
        super(request);
    }
}
