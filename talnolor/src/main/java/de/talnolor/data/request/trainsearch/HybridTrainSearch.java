package de.talnolor.data.request.trainsearch;

import de.talnolor.data.request.RequestError;

/**
 * Searches online, or in the offline data when asked to or when the device is offline. The
 * listeners hear the search in use.
 */
public class HybridTrainSearch extends TrainSearch implements OfflineTrainSearchRequest {

    private final OnlineTrainSearch online;
    private final OfflineTrainSearch offline;
    private boolean useOffline = false;

    public HybridTrainSearch(OnlineTrainSearch online, OfflineTrainSearch offline) {
        this.online = online;
        this.offline = offline;
    }

    private TrainSearch active() {
        return useOffline ? offline : online;
    }

    @Override
    public void setListener(TrainResultListener listener) {
        super.setListener(listener);
        online.setListener(listener);
        offline.setListener(listener);
    }

    @Override
    public void addListener(TrainResultListener listener) {
        super.addListener(listener);
        online.addListener(listener);
        offline.addListener(listener);
    }

    @Override
    public void search() {
        active().search();
    }

    @Override
    public void searchWithLocation() {
        active().searchWithLocation();
    }

    @Override
    public RequestError checkAvailability() {
        return active().checkAvailability();
    }

    /**
     * Chooses the search: offline if asked for, else online; answers why the chosen one cannot
     * run.
     */
    @Override
    public RequestError checkAvailability(boolean offline) {
        useOffline = offline;
        return active().checkAvailability();
    }

    @Override
    public boolean isOffline() {
        return useOffline;
    }

    /** Cancels the search in use; its listeners hear of it once. */
    @Override
    public void cancel() {
        active().cancel();
        setActive(false);
    }
}
