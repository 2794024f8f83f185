package de.talnolor.ui.notification.viewmodel;

/**
 * The push center screen, told about the reload of the subscriptions.
 */
public interface PushCenterCallback {

    void onRefresh();

    void onRefreshFinished();

    void onError(String description);
}
