package de.talnolor.ui.notification.push;

/**
 * Callback handed to PushSubscribeScreen; when run it rebuilds the launching fragment's toolbar.
 */
class RefreshAfterPushTask implements Runnable {

    final LaunchPushTask launcher;

    RefreshAfterPushTask(LaunchPushTask launchPushTask) {
        this.launcher = launchPushTask;
    }

    @Override
    public void run() {
        launcher.owner.setupToolbar();
    }
}
