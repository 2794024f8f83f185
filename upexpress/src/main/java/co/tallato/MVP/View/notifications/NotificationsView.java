/*
 * Declares the calls a presenter makes on the notifications screen: handing over the list,
 * toggling the empty layout and the loading dialog, and showing an error dialog.
 */
package co.tallato.MVP.View.notifications;

import co.tallato.sdk.Notification;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

/**
 * View contract of the notifications list.
 */
public interface NotificationsView extends MvpView {

    void setNotifications(ArrayList<Notification> notifications);

    void showNoNotificationLayout();

    void hideNoNotificationLayout();

    void showNotificationLoadingDialog();

    void hideNotificationLoadingDialog();

    void showErrorDialog();
}
