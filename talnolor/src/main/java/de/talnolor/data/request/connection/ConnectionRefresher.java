package de.talnolor.data.request.connection;

import android.content.Context;

import de.talnolor.data.Location2;
import de.talnolor.data.Connection2;
import de.talnolor.data.favorite.ConnectionList;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.HistoryEntry;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ErrorDispatcher;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ProfilePresetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs and refreshes the connection search of a connection request.
 */
class ConnectionRefresher extends ConnectionDataRegistry {
	protected final ConnectionRequest request;
	protected final Context context;
	/**
	 * Start locations of favorited history entries, rebuilt on every start.
	 */
	List<Location2> refreshedConnections;

	ConnectionRefresher(Context context, ConnectionRequest request) {
		this.context = context;
		this.request = request;
	}

	/**
	 * Collects the favorite entries, applies a preset search gis profile and
	 * starts the search.
	 */
	@Override
	public void start() {
		ConnectionList conList = FavoriteManager.getFavorites();

		HistoryEntry histEntry;
		// First we get all connections that are favorited from the favorite
		// manager and add this into an ArrayList
		refreshedConnections = new ArrayList<Location2>();

		for (int i = 0; i < conList.size(); i++) {
			// Every favorite list entry is cast to HistoryEntry, so any other type throws
			// ClassCastException.
			histEntry = (HistoryEntry) conList.get(i);
			if (histEntry.isFavorite()) {
				refreshedConnections.add(histEntry.getLocation());
			}
		}

		// The preset profile has to be on the request before the search task is queued.
		ProfilePresetDialog dialog = new ProfilePresetDialog(context);
		if (dialog.isProfileStored()) {
			request.setSearchGisProfile(dialog.getStoredProfileName());
		}
		// Passes false, unlike reload and checkAndRefresh, which pass true.
		requestRefresh(false);
	}

	/**
	 * Request a refresh of the selected connection.
	 * 
	 * @param con
	 *            connection to be refreshed
	 */
	private void refreshConnection(Connection2 con) {
		getTaskExecutor().execute(new ConnectionRefreshTask(this, con));
	}

	@Override
	public void searchLater() {
		startRefresh(true);
	}

	@Override
	public void searchEarlier() {
		startRefresh(false);
	}

	private void startRefresh(boolean later) {
		getTaskExecutor().execute(new ConnectionScrollTask(this, later));
	}

	@Override
	public void searchFirst() {
		getTaskExecutor().execute(new ConnectionFirstLastTask(this, true));
	}

	@Override
	public void searchLast() {
		getTaskExecutor().execute(new ConnectionFirstLastTask(this, false));
	}

	// ~ methods ---------------------------------------------------------------

	final synchronized boolean checkRequest() {
		// Only the network state is checked. On failure the error is dispatched and false is
		// returned. On success the filter is cleared, so each search starts without one.
		RequestError rrs = checkPreconditions();
		if (rrs.hasError()) {
			new ErrorDispatcher(this).dispatch(rrs);
			return false;
		} else {
			if (request != null) {
				request.setFilter(null);
			}
			return true;
		}
	}

	/**
	 *
	 * @param later
	 *            <code>true</code> for later connections, <code>false</code> for
	 *            earlier connections
	 */
	private void requestRefresh(boolean later) {
		// Cancel running tasks
		searchResult = null;
		// Clearing searchResult also makes cancelRefresh do nothing until a new result arrives.
		getTaskExecutor().execute(new ConnectionSearchTask(this, later));
	}

	@Override
	public void refresh(Connection2 con) {
		// Connections with a reconstruction key are refreshed one by one. Others need the whole
		// search repeated.
		if (con.getReconstructionKey() != null && !con.getReconstructionKey().isEmpty()) {
			this.refreshConnection(con);
		} else {
			// Search used as refresh method. Rerequest old search or post error result
			if (this.searchResult != null && this.request != null) {
				checkAndRefresh(con);
			} else {
				new ConnectionErrorTask(this).post(new RequestError(ErrorCode.REQUEST_INCOMPLETE, null));
			}
		}
	}

	private void checkAndRefresh(Connection2 con) {
		if (checkRequest() && searchResult != null) {
			// Search connection in list
			int idx = -1;
			for (int i = 0; i < searchResult.getConnectionCount(); i++) {
				// This is an identity comparison, so an equal connection from an earlier result is
				// not found.
				if (searchResult.getConnection(i) == con) {
					idx = i;
				}
			}
			if (idx < 0) {
				// idx is -1 here.
				new ConnectionErrorTask(this, idx)
						.post(new RequestError(ErrorCode.RESULT_REQUEST_OUTDATED, "Refreshable connection not found"));
			} else {
				this.requestRefresh(true);
			}
		}
	}

	@Override
	public void reload() {
		this.requestRefresh(true);
	}

	@Override
	public void cancelEarlierRefresh() {
		this.cancelRefresh(false);
	}

	@Override
	public void cancelLaterRefresh() {
		this.cancelRefresh(true);
	}

	@Override
	public RequestError checkPreconditions() {
		// Check Network
		return new RequestError(AppHelper.isNetworkAvailable(context) ? ErrorCode.NONE : ErrorCode.DEVICE_OFFLINE, null);
	}

	private void cancelRefresh(boolean later) {
		if (this.searchResult != null) {
			getTaskExecutor().execute(new ConnectionCancelTask(this, later));
		}
	}
}
