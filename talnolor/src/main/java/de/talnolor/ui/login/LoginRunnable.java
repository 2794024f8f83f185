package de.talnolor.ui.login;

/**
 * Runs the login of the screen off the UI thread.
 */
class LoginRunnable implements Runnable {
    final LoginScreen screen;
    final String username;
    final String password;

    LoginRunnable(LoginScreen screen, String username, String password) {
        this.screen = screen;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        screen.authenticate(username, password);
    }
}
