/*
 * Sets which of the favourite connection card's views are visible for one outcome. The loading
 * indicator is always hidden. A ready result shows the connection view and hides the placeholder
 * and the error text; otherwise the connection is hidden and the placeholder is shown. Each view
 * is checked for null, so a view the card lacks is skipped.
 */
package de.talnolor.home.homescreen;

import android.view.View;

/**
 * Shows the state of the favourite connection card: the connection when it is there, else the
 * loading indicator or the error text.
 */
class ShowResultRunnable implements Runnable {
    final FavoriteConnectionFragment fragment;
    final boolean ready;
    final String errorMsg;

    ShowResultRunnable(FavoriteConnectionFragment fragment, boolean ready, String errorMsg) {
        this.fragment = fragment;
        this.ready = ready;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
        if (ready) {
            if (fragment.noContentLayout != null) {
                fragment.noContentLayout.setVisibility(View.GONE);
            }
            if (fragment.connectionView != null) {
                fragment.connectionView.setVisibility(View.VISIBLE);
            }
            if (fragment.errorText != null) {
                fragment.errorText.setVisibility(View.GONE);
            }
        } else {
            if (fragment.connectionView != null) {
                fragment.connectionView.setVisibility(View.GONE);
            }
            if (fragment.noContentLayout != null) {
                fragment.noContentLayout.setVisibility(View.VISIBLE);
            }
            if (fragment.errorText != null) {
                // Example: ShowResultRunnable(f, false, null) shows only the empty placeholder,
                // because the error text is hidden when there is no message.
                fragment.errorText.setText(errorMsg);
                fragment.errorText.setVisibility(errorMsg != null ? View.VISIBLE : View.GONE);
            }
        }
    }
}
