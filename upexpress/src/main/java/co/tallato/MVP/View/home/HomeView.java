/*
 * Declares the calls a presenter makes on the home screen: showing, hiding and recolouring the
 * offline view, replacing tiles and notifications, toggling loading, and handling user photo
 * cases.
 */
package co.tallato.MVP.View.home;

import co.tallato.sdk.Notification;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

/**
 * View contract of the home screen.
 */
public interface HomeView extends MvpView {

    void hideOfflineView();

    void showOfflineView();

    void changeOfflineViewColor(String color);

    void setTiles(ArrayList<Tile> tiles);

    void showLoading();

    void hideLoading();

    void handleUserPhotoRejection();

    void onUserHasNoAccountPhoto();

    void updateNotifications(ArrayList<Notification> notifications);
}
