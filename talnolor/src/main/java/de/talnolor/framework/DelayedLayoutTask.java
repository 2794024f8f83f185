/*
 * Scheduled by LayoutWaitListener; scrolls that listener's host fragment to the listener's stored
 * position.
 */
package de.talnolor.framework;

class DelayedLayoutTask implements Runnable {
    final LayoutWaitListener parent;

    DelayedLayoutTask(LayoutWaitListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.host.scrollToSection(parent.position);
    }
}
