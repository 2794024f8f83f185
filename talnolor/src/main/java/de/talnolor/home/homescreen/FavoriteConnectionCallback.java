/*
 * Listener for the favorite connection request. Results go to the UI thread through a
 * ConnectionUpdateTask. Errors, exceptions and cancellation each become a message that the
 * fragment shows in its error state via showResult(false, ...).
 */
package de.talnolor.home.homescreen;

import de.talnolor.android.R;
import de.talnolor.app.RequestException;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionCallbackAdapter;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.utils.ErrorMessageResolver;

class FavoriteConnectionCallback extends ConnectionCallbackAdapter {
    final FavoriteConnectionFragment fragment;

    FavoriteConnectionCallback(FavoriteConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ConnectionInfo info, ConnectionList connectionList) {
        showConnection(connectionList);
    }

    @Override
    public void onError(final RequestError reqError) {
        // The request error is turned into user-readable text with the app context before it is
        // shown.
        fragment.showResult(false,
                ErrorMessageResolver.formatErrorInfo(fragment.appContext.getContext(), reqError));
    }

    @Override
    public void onException(final RequestException reqException) {
        fragment.showResult(false,
                ErrorMessageResolver.getExceptionMessage(fragment.appContext.getContext(), reqException));
    }

    @Override
    public void onCancel() {
        // the search was cancelled
        fragment.showResult(false,
                fragment.appContext.getContext().getString(
                        R.string.haf_search_cancelled));
    }

    /**
     * Display the found connection.
     */
    private void showConnection(final ConnectionList connectionList) {
        // A null or empty list leads to no call at all, so the fragment keeps the loading state
        // set in onCreateView.
        if (connectionList != null && connectionList.size() >= 1) {
            fragment.appContext.getApp().runOnUiThread(new ConnectionUpdateTask(this, connectionList));
        }
    }
}
