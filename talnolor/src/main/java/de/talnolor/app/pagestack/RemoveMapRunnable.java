/*
 * End action for maximizing in toggleMaximized: once the panes have scrolled over the map, it
 * removes the map fragment and re-enables the map.
 */
package de.talnolor.app.pagestack;

class RemoveMapRunnable implements Runnable {

    final PaneManager owner;

    RemoveMapRunnable(PaneManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.getSupportFragmentManager().beginTransaction().disallowAddToBackStack()
                .remove(owner.activity.getMapScreen()).commitAllowingStateLoss();
        owner.activity.getMapScreen().setMapEnabled(true);
    }
}
