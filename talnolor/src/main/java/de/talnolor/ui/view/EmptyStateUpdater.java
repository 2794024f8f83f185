/*
 * Switches an empty adapter view between its two states: visible true shows the progress bar and
 * hides the empty text, and false does the reverse.
 */
package de.talnolor.ui.view;

import android.view.View;

class EmptyStateUpdater implements Runnable {
    final EmptyAdapterView view;
    final boolean visible;

    EmptyStateUpdater(EmptyAdapterView layout, boolean visible) {
        this.view = layout;
        this.visible = visible;
    }

    @Override
    public void run() {
        view.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.emptyText.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
