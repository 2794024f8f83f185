package de.talnolor.ui.login;

import de.talnolor.cloud.CloudService;

/**
 * Logs out (also at the server) off the UI thread, then closes the progress dialog.
 */
class LogoutRunnable implements Runnable {
    final LogoutProgressDialog dialog;

    LogoutRunnable(LogoutProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CloudService.logout(true);
        dialog.dismiss();
    }
}
