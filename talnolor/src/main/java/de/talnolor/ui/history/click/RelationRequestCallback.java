package de.talnolor.ui.history.click;

import de.talnolor.app.RequestException;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.download.DownloadResultHandler;
import de.talnolor.ui.history.view.RelationHistoryItemView;

/**
 * A callback to handle the result of a request for a relation entry
 */
class RelationRequestCallback extends DownloadResultHandler {
    /**
     * The related click listener
     */
    final RelationHistoryClickListener owner;

    /**
     * The view that should display the relation entry
     */
    final RelationHistoryItemView view;

    /**
     * Creates a new callback
     *
     * @param owner The related click listener
     * @param view  The view that should display the relation entry
     */
    public RelationRequestCallback(RelationHistoryClickListener owner, RelationHistoryItemView view) {
        super(owner.app.getContext());
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onRequestError(RequestError e) {
        // Each override calls the base handler first and then refreshes. The view is updated
        // however the download ends: error, exception, finish or cancel.
        super.onRequestError(e);
        refreshView();
    }

    @Override
    public void onException(RequestException x) {
        super.onException(x);
        refreshView();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        refreshView();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        refreshView();
    }

    private void refreshView() {
        // The refresh is posted to the UI thread, because the view may only be changed there.
        owner.app.getApp().runOnUiThread(new RefreshViewTask(this));
    }
}
