/*
 * Runnable that, when run, calls supportInvalidateOptionsMenu on the app returned by the screen's
 * context.
 */
package de.talnolor.framework;

class OptionsMenuRefresher implements Runnable {
    final TalnolorFragment screen;

    OptionsMenuRefresher(TalnolorFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.talnolorContext.getApp().supportInvalidateOptionsMenu();
    }
}
