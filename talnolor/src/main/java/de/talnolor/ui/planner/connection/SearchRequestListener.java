/*
 * Follows the overview screen's connection request and its group search, and turns each event into
 * a screen update. Start, finish, cancel and completion post small Runnables to the UI thread that
 * show or hide the loading indicators. A result is handed to startSearch when the screen is
 * visible; otherwise searchPending is set. Errors become a resolved message text. A group update
 * either selects a tab group or refreshes the views, depending on connectionMode.
 */
package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.app.ConnectionGroupMode;
import de.talnolor.app.RequestException;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionInfo;
import de.talnolor.data.request.connection.ConnectionRequestListener;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.GroupSearchListener;
import de.talnolor.utils.ErrorMessageResolver;

/**
 * Follows the overview's request (or group manager): shows progress while loading, the result
 * when it arrives (or keeps it for onShow while hidden), and errors as a message.
 */
class SearchRequestListener implements ConnectionRequestListener, GroupSearchListener {
    final ConnectionOverviewScreen parent;

    SearchRequestListener(final ConnectionOverviewScreen parent) {
        this.parent = parent;
    }

    @Override
    public void onConnectionStart(final ConnectionInfo action) {
        parent.runOnUiThread(new SearchProgressTask(parent, action));
    }

    /**
     * The result list is not passed on; startSearch receives only the action and false.
     */
    @Override
    public void onResult(ConnectionInfo action, ConnectionList result) {
        if (parent.isVisible()) {
            parent.startSearch(false, action);
        } else {
            // While the screen is hidden nothing is drawn, and searchPending records that a result
            // is waiting to be shown.
            parent.searchPending = true;
        }
    }

    /**
     * A refreshed connection is shown like a new result.
     */
    @Override
    public void onRefreshed(Connection2 connection, ConnectionList result) {
        // The refreshed connection is dropped; startSearch sees the action REFRESH_SINGLE.
        onResult(ConnectionInfo.REFRESH_SINGLE, result);
    }

    @Override
    public void onFinished(ConnectionInfo action) {
        // Finish, cancel and completion each post a HideLoadingTask, so hiding can run more than
        // once for one search.
        parent.runOnUiThread(new HideLoadingTask(parent));
    }

    @Override
    public void onException(RequestError error) {
        parent.showConnectionMessage(ErrorMessageResolver.formatErrorInfo(parent.getContext(), error));
    }

    @Override
    public void onFailure(RequestException e) {
        parent.showConnectionMessage(ErrorMessageResolver.getExceptionMessage(parent.getContext(), e));
    }

    @Override
    public void onData(byte[] data) {
    }

    @Override
    public void onCancel() {
        parent.runOnUiThread(new HideLoadingTask(parent));
    }

    @Override
    public void onComplete() {
        parent.runOnUiThread(new HideLoadingTask(parent));
    }

    /**
     * Tabbed groups: the first group that is searched by itself is selected.
     */
    @Override
    public void onGroupUpdated(ConnectionGroupConfiguration group, boolean autosend) {
        // Tabbed mode selects a group only for an automatically sent group while no request
        // exists. Expandable mode refreshes the views on every update, and any other mode does
        // nothing.
        if (parent.connectionMode == ConnectionGroupMode.TABBED_GROUPS && autosend && parent.connectionRequest == null) {
            // GroupSelectTask checks connectionRequest again on the UI thread, because a request
            // may be created between this check and the task running.
            parent.runOnUiThread(new GroupSelectTask(parent, group.getId()));
        } else if (parent.connectionMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
            parent.runOnUiThread(new UpdateViewsTask(parent));
        }
    }

    static class SearchProgressTask implements Runnable {
        final ConnectionOverviewScreen parent;
        final ConnectionInfo action;

        SearchProgressTask(ConnectionOverviewScreen parent, ConnectionInfo action) {
            this.parent = parent;
            this.action = action;
        }

        @Override
        public void run() {
            // The action picks the indicator. A scroll up or down shows its own progress view when
            // that view exists; any other action, or a missing scroll view, falls back to the
            // swipe refresh spinner.
            if (action == ConnectionInfo.SCROLL_UP && parent.scrollUpProgress != null) {
                parent.scrollUpProgress.setVisibility(View.VISIBLE);
            } else if (action == ConnectionInfo.SCROLL_DOWN && parent.scrollDownProgress != null) {
                parent.scrollDownProgress.setVisibility(View.VISIBLE);
            } else if (parent.swipeRefreshLayout != null) {
                parent.swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    static class GroupSelectTask implements Runnable {
        final ConnectionOverviewScreen parent;
        final String id;

        GroupSelectTask(ConnectionOverviewScreen parent, String id) {
            this.parent = parent;
            this.id = id;
        }

        @Override
        public void run() {
            if (parent.connectionRequest == null) {
                parent.restartSearch(id);
            }
        }
    }
}
