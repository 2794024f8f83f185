/*
 * Handles the two save entries of the favorite popup for a connection request row. Both call
 * FavoriteManager.saveConnectionRequest with true as the last argument, and the second argument
 * records whether the timed entry was picked.
 */
package de.talnolor.ui.history.view;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import de.talnolor.android.R;
import de.talnolor.data.favorite.ConnectionItem;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.connection.ConnectionRequest;

class ConnectionRequestMenuListener implements PopupMenu.OnMenuItemClickListener {

    final ConnectionRequestHistoryItemView view;
    final ConnectionItem request;

    ConnectionRequestMenuListener(ConnectionRequestHistoryItemView view, ConnectionItem request) {
        this.view = view;
        this.request = request;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        boolean ret = false;
        if (id == R.id.menu_favorite_save_connection_request
                || id == R.id.menu_favorite_save_connection_request_with_time) {
            ConnectionRequest conRequest = request.getRequest();
            boolean withTime = id == R.id.menu_favorite_save_connection_request_with_time;
            FavoriteManager.saveConnectionRequest(conRequest, withTime, true);
            ret = true;
        }
        // Returns true only for the two save entries, which marks the click as consumed.
        return ret;
    }
}
