/*
 * Handles the favorite button in the connection overview header. With OVERVIEW_SHOW_FAVORITE_MENU
 * off, the default, a tap toggles the favorite state of the request without time. With it on, a
 * popup menu offers save or remove actions for the request, the request with time, the start and
 * the destination, each showing only the action that fits the current state. Menu choices go to
 * FavoriteMenuItemClickListener, which reuses showFavoriteToast to confirm the change and trigger
 * the header update.
 */
package de.talnolor.ui.view;

import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.favorite.FavoriteManager;

class FavoriteButtonClickListener implements View.OnClickListener {
    final ConnectionOverviewHeaderView overviewHeader;

    FavoriteButtonClickListener(ConnectionOverviewHeaderView overviewHeader) {
        this.overviewHeader = overviewHeader;
    }

    @Override
    public void onClick(View button) {
        if (AppConfig.getInstance().getBoolean("OVERVIEW_SHOW_FAVORITE_MENU", false)) {
            showFavoriteMenu(button);
        } else {
            toggleFavorite();
        }
    }

    private void toggleFavorite() {
        boolean wasFavorite = overviewHeader.isFavorite();
        // false selects the favorite without request time, and the state is flipped from its
        // current value.
        FavoriteManager.setConnectionFavorite(overviewHeader.request, false, !wasFavorite);
        showFavoriteToast(!wasFavorite);
    }

    private void showFavoriteMenu(View button) {
        // show favorites menu
        // Show/Hide items

        boolean requestSimulationFavorite = FavoriteManager.isConnectionFavorite(overviewHeader.request, false);
        boolean requestTimeFavorite = FavoriteManager.isConnectionFavorite(overviewHeader.request, true);
        boolean startFavorite = FavoriteManager.isLocationFavorite(overviewHeader.request.getStart());
        boolean destinationFavorite = FavoriteManager.isLocationFavorite(overviewHeader.request.getDestination());

        PopupMenu favoriteMenu = new PopupMenu(overviewHeader.getContext(), button);
        MenuInflater factory = favoriteMenu.getMenuInflater();
        factory.inflate(R.menu.haf_connection_favorite_button_menu, favoriteMenu.getMenu());
        // hideMenuItem hides the save item when the entry is already a favorite and the remove
        // item otherwise, so one item of each pair stays visible.
        hideMenuItem(favoriteMenu, requestSimulationFavorite, R.id.menu_favorite_save_connection_request, R.id.menu_favorite_remove_connection_request);
        hideMenuItem(favoriteMenu, requestTimeFavorite, R.id.menu_favorite_save_connection_request_with_time, R.id.menu_favorite_remove_connection_request_with_time);
        if (!AppConfig.getInstance().getBoolean("OVERVIEW_ALLOW_FAVORITES_WITH_REQUEST_TIME", false)) {
            // The second call passes the negated state and hides the other item of the same pair,
            // so both with-time items end up hidden. For example, if it is not a favorite, the
            // first call hides remove and this call hides save.
            hideMenuItem(favoriteMenu, !requestTimeFavorite, R.id.menu_favorite_save_connection_request_with_time, R.id.menu_favorite_remove_connection_request_with_time);
        }
        hideMenuItem(favoriteMenu, startFavorite, R.id.menu_favorite_save_start, R.id.menu_favorite_remove_start);
        hideMenuItem(favoriteMenu, destinationFavorite, R.id.menu_favorite_save_destination, R.id.menu_favorite_remove_destination);

        favoriteMenu.setOnMenuItemClickListener(new FavoriteMenuItemClickListener(this));
        favoriteMenu.show();
    }

    private void hideMenuItem(PopupMenu menu, boolean isFavorite, int addId, int removeId) {
        MenuItem item;
        item = menu.getMenu().findItem(isFavorite ? addId : removeId);
        // findItem returns null when the inflated menu has no such id, and then nothing is hidden.
        if (item != null) {
            item.setVisible(false);
        }
    }

    void showFavoriteToast(boolean added) {
        String message = added ?
                overviewHeader.getContext().getString(R.string.haf_toast_favorite_added) :
                overviewHeader.getContext().getString(R.string.haf_toast_favorite_removed);
        overviewHeader.app.getApp().showToast(message, false);
        // After the toast, the header is asked to post an update.
        overviewHeader.postStartUpdate();
    }
}
