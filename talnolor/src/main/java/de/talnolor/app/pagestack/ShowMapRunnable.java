/*
 * End action for leaving maximized mode; re-enables the map that toggleMaximized disabled.
 */
package de.talnolor.app.pagestack;

class ShowMapRunnable implements Runnable {

    final PaneManager owner;

    ShowMapRunnable(PaneManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.getMapScreen().setMapEnabled(true);
    }
}
