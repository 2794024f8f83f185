package de.talnolor.ui.history.click;

/**
 * Task object to update the display of a relation view.
 * This is needed since the ui can only be changed on the UI-thread
 */
class RefreshViewTask implements Runnable {
    /**
     * The related callback object
     */
    private final RelationRequestCallback callback;

    /**
     * Creates a new refresh task
     *
     * @param callback The related callback object
     */
    RefreshViewTask(RelationRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The view is read from the callback when the task runs. This must run on the UI thread,
        // where RelationRequestCallback posts it.
        callback.view.updateDownloadInfo();
    }
}
