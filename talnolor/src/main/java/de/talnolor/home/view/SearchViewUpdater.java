/*
 * Syncs the buttons with the input: the clear button shows only when enabled and the input is
 * empty, and otherwise the search button shows, enabled for non-empty input.
 */
package de.talnolor.home.view;

import android.view.View;

import de.talnolor.utils.ViewUtils;

class SearchViewUpdater implements Runnable {
    final HomeModuleOneFieldSearchView view;

    SearchViewUpdater(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    @Override
    public void run() {
        boolean z = false;
        if (this.view.inputField != null) {
            ViewUtils.setVisible(this.view.emptyInputButton, this.view.isEmptyInputButtonEnabled() && this.view.inputField.getText().length() == 0);
        }
        if (this.view.searchButton != null) {
            // This branch depends on the clear button's visibility set just above, so the two
            // steps must keep this order.
            if (this.view.emptyInputButton == null || this.view.emptyInputButton.getVisibility() != View.VISIBLE) {
                this.view.searchButton.setVisibility(View.VISIBLE);
                if (this.view.inputField.getText().length() > 0) {
                    z = true;
                }
                this.view.searchButton.setEnabled(z);
                return;
            }
            this.view.searchButton.setVisibility(View.GONE);
        }
    }
}
