/*
 * Posted to the main looper after a refresh: ends the refreshing state and reloads the visible
 * tab.
 */
package de.talnolor.ui.notification.push;

class PushCenterRefreshRunnable implements Runnable {

    final PushCenterScreen screen;

    PushCenterRefreshRunnable(PushCenterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.setRefreshing(false);
        screen.refreshCurrentTab();
    }
}
