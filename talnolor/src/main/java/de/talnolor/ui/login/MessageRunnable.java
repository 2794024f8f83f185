/*
 * Shows a string resource as a snackbar on the login screen's root view; LoginScreen posts it to
 * the main thread.
 */
package de.talnolor.ui.login;

import de.talnolor.utils.ViewUtils;

class MessageRunnable implements Runnable {
    final LoginScreen screen;
    final int messageRes;

    MessageRunnable(LoginScreen screen, int messageRes) {
        this.screen = screen;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        ViewUtils.makeSnackbar(screen.rootView, messageRes, 0).show();
    }
}
