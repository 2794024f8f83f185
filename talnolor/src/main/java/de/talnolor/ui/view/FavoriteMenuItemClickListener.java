/*
 * Applies one favorite menu choice. Each save/remove pair maps to a single FavoriteManager call.
 * visible is true for save items and false for remove items, so it serves both as the new favorite
 * state and as the choice of toast. Unknown ids return false and produce no toast.
 */
package de.talnolor.ui.view;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import de.talnolor.android.R;
import de.talnolor.data.favorite.FavoriteManager;

class FavoriteMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final FavoriteButtonClickListener owner;

    FavoriteMenuItemClickListener(FavoriteButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        boolean visible;
        // For example, remove_start gives visible false, which leads to setLocationFavorite(start,
        // false) and the removed toast.
        visible = !(
                itemId == R.id.menu_favorite_remove_connection_request ||
                        itemId == R.id.menu_favorite_remove_connection_request_with_time ||
                        itemId == R.id.menu_favorite_remove_start ||
                        itemId == R.id.menu_favorite_remove_destination);

        boolean handled = true;
        switch (itemId) {
            case R.id.menu_favorite_save_connection_request:
            case R.id.menu_favorite_remove_connection_request:
                // false means the request favorite without time; the with-time pair below passes
                // true.
                FavoriteManager.setConnectionFavorite(owner.overviewHeader.request, false, visible);
                break;
            case R.id.menu_favorite_save_connection_request_with_time:
            case R.id.menu_favorite_remove_connection_request_with_time:
                FavoriteManager.setConnectionFavorite(owner.overviewHeader.request, true, visible);
                break;
            case R.id.menu_favorite_save_start:
            case R.id.menu_favorite_remove_start:
                FavoriteManager.setLocationFavorite(owner.overviewHeader.request.getStart(), visible);
                break;
            case R.id.menu_favorite_save_destination:
            case R.id.menu_favorite_remove_destination:
                FavoriteManager.setLocationFavorite(owner.overviewHeader.request.getDestination(), visible);
                break;
            default:
                handled = false;
        }

        // The toast, and the header update it triggers, happen only for handled items.
        if (handled) {
            owner.showFavoriteToast(visible);
        }
        return handled;
    }
}
