package de.talnolor.ui.lookup;

import android.view.View;

/**
 * Runnable that shows or hides the loading bar of a LocationSearchScreen; the null check skips the
 * work while the bar is not yet set.
 */
class LoadingStateUpdater implements Runnable {
    final LocationSearchScreen screen;
    final boolean loading;

    LoadingStateUpdater(LocationSearchScreen screen, boolean loading) {
        this.screen = screen;
        this.loading = loading;
    }

    @Override
    public void run() {
        if (screen.loadingBar != null) {
            screen.loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
