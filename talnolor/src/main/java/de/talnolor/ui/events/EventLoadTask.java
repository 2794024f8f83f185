/*
 * Background loader for the overview's event list. onPreExecute shows progress and empties the
 * list on the main thread. doInBackground fetches events for the overview's date, recording errors
 * through the request callbacks, and posts an error or "none found" message. onPostExecute stores
 * the result as the overview's provider, applies the filter bar's current filters, fills the
 * adapter and redraws the map with zoom.
 */
package de.talnolor.ui.events;

import android.os.AsyncTask;

import de.talnolor.android.R;
import de.talnolor.app.RequestException;
import de.talnolor.data.PlaceProvider;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.net.Cipher;
import de.talnolor.net.RequestHelper;
import de.talnolor.utils.ErrorMessageResolver;

class EventLoadTask extends AsyncTask<Void, Void, Boolean> implements RequestCallback {
    final EventOverviewScreen overview;
    PlaceProvider result;
    private RequestError error;

    EventLoadTask(EventOverviewScreen overview) {
        this.overview = overview;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Request callbacks on this task set error; it is checked right after this call returns,
        // so only errors reported by then are seen.
        result = RequestHelper.fetchDetail(overview.getContext(), overview.date,
                Cipher.create(overview.getContext()), this);
        if (error != null) {
            overview.adapter.showMessage(ErrorMessageResolver.formatErrorInfo(overview.getContext(), error));
        } else if (result == null || result.getAllStops().isEmpty()) {
            overview.adapter.showMessage(overview.getContext().getResources().getString(R.string.haf_no_event_found));
        }
        // The result is true in every case; success or failure is told through the posted message
        // and the provider.
        return true;
    }

    @Override
    protected void onPreExecute() {
       // The progress change is posted to the main looper and so runs after the clear and notify
       // below.
       overview.adapter.showProgress(true);
        overview.adapter.clear();
        overview.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        overview.provider = result;
        if (overview.provider != null) {
            overview.provider.setFilters(overview.filterBar.getActiveFilters());
        }
        // A null provider leaves the adapter empty, so its empty view with the posted message is
        // shown.
        overview.adapter.setEvents(overview.provider == null ? null : overview.provider.getAllStops());
        overview.adapter.showProgress(false);
        overview.adapter.notifyDataSetChanged();
        overview.refreshMap(true);
    }

    @Override
    public void onData(byte[] bytes) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onException(RequestError requestError) {
        error = requestError;
    }

    @Override
    public void onFailure(RequestException e) {
        // Transport failures are turned into a RequestError with code CGI_FAIL and the exception's
        // message.
        error = new RequestError(ErrorCode.CGI_FAIL, null, e.getMessage());
    }

    @Override
    public void onCancel() {

    }
}
