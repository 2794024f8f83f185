/*
 * Push-timer task that runs on the Timer thread and only hands PushUpdateRunnable to the app's UI
 * thread.
 */
package de.talnolor.navigation;

import java.util.TimerTask;

class PushUpdateTask extends TimerTask {

    final SimpleNavigationManager manager;

    PushUpdateTask(SimpleNavigationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.environment.getApp().runOnUiThread(new PushUpdateRunnable(this));
    }
}
