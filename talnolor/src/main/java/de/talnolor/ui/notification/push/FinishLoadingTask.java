package de.talnolor.ui.notification.push;

/**
 * Runs dispatchSelected on the owner; posted from goBack so it runs on the main thread.
 */
class FinishLoadingTask implements Runnable {

    final BaseLoadingActions owner;

    FinishLoadingTask(BaseLoadingActions baseLoadingActions) {
        this.owner = baseLoadingActions;
    }

    @Override
    public void run() {
        this.owner.dispatchSelected();
    }
}
