/*
 * Switches the line info screen between loading and content: while loading the list is hidden and
 * the empty view shows progress, otherwise the reverse; a missing view is skipped.
 */
package de.talnolor.ui.lookup;

import android.view.View;

class LineInfoVisibilityUpdater implements Runnable {
    final LineInfoScreen screen;
    final boolean loading;

    LineInfoVisibilityUpdater(LineInfoScreen screen, boolean loading) {
        this.screen = screen;
        this.loading = loading;
    }

    @Override
    public void run() {
        if (screen.lineStatusList != null) {
            screen.lineStatusList.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
        if (screen.emptyView != null) {
            screen.emptyView.setVisibility(loading ? View.VISIBLE : View.GONE);
            screen.emptyView.setProgressMode(loading);
        }

    }
}
