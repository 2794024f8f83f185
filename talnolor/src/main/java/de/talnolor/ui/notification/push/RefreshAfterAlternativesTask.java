package de.talnolor.ui.notification.push;

/**
 * Callback handed to PushIntervalScreen; when run it rebuilds the launching fragment's toolbar.
 */
class RefreshAfterAlternativesTask implements Runnable {

    final LaunchAlternativesTask launcher;

    RefreshAfterAlternativesTask(LaunchAlternativesTask launchAlternativesTask) {
        this.launcher = launchAlternativesTask;
    }

    @Override
    public void run() {
        launcher.owner.setupToolbar();
    }
}
