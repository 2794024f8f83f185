/*
 * Runnable wrapper that lets the screen's bindViews be handed to runOnUiThread.
 */
package de.talnolor.ui.takemethere.screen;

class BindViewsTask implements Runnable {
    final TakeMeThereScreen screen;

    BindViewsTask(TakeMeThereScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.bindViews();
    }
}
