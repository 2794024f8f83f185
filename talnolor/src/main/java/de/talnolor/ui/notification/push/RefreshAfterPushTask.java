package de.talnolor.ui.notification.push;

/**
 * Callback handed to PushSubscribeScreen; when run it sends the launching fragment back.
 */
class RefreshAfterPushTask implements Runnable {

    final LaunchPushTask launcher;

    RefreshAfterPushTask(LaunchPushTask launchPushTask) {
        this.launcher = launchPushTask;
    }

    @Override
    public void run() {
        launcher.owner.goBack();
    }
}
