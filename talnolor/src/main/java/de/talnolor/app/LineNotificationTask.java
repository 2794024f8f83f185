package de.talnolor.app;

/**
 * Opens the traffic situation (the "ontime" stack) for a line notification.
 */
class LineNotificationTask implements Runnable {

    final TalnolorBaseApp app;
    final String notificationId;

    LineNotificationTask(TalnolorBaseApp app, String notificationId) {
        this.app = app;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        app.showStack("ontime");
    }
}
