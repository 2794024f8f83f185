/*
 * Declares the notifications presenter's calls, loading notifications and logging analytics, on
 * top of Mosby's view attach and detach.
 */
package co.tallato.MVP.Presenter.notifications;

import co.tallato.MVP.View.notifications.NotificationsView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the notifications screen.
 */
public interface NotificationsPresenter extends MvpPresenter<NotificationsView> {

    void loadNotifications();

    void registerAnalytics();
}
