/*
 * Runnable that dismisses the holder's dialog and then shows the parent of the holder's screen
 * again.
 */
package de.talnolor.ui.notification.push;

class DismissAndNotifyRunnable implements Runnable {
    final DeleteDialogHolder holder;

    DismissAndNotifyRunnable(DeleteDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.dialog.dismiss();
        this.holder.screen.talnolorContext.getApp().showScreen(this.holder.screen.parentScreen, this.holder.screen.parentScreen, 9);
    }
}
