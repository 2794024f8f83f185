/*
 * Dismisses the owner's tracked loading dialog on the main thread and clears the field. Nothing
 * happens when no dialog is tracked.
 */
package de.talnolor.ui.notification.push;

class HideLoadingDialogTask implements Runnable {

    final BaseLoadingActions owner;

    HideLoadingDialogTask(BaseLoadingActions baseLoadingActions) {
        this.owner = baseLoadingActions;
    }

    @Override
    public void run() {
        if (this.owner.loadingDialog != null) {
            this.owner.loadingDialog.dismiss();
            // Clearing the field lets a later hide run as a no-op instead of dismissing twice.
            this.owner.loadingDialog = null;
        }
    }
}
