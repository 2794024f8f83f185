package de.talnolor.ui.notification.push;

/**
 * Callback handed to PushIntervalScreen; when run it sends the launching fragment back.
 */
class RefreshAfterAlternativesTask implements Runnable {

    final LaunchAlternativesTask launcher;

    RefreshAfterAlternativesTask(LaunchAlternativesTask launchAlternativesTask) {
        this.launcher = launchAlternativesTask;
    }

    @Override
    public void run() {
        launcher.owner.goBack();
    }
}
