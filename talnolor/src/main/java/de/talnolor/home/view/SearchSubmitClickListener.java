/*
 * Submit button handler that starts a search only when the input field holds at least one
 * character; null or empty text does nothing.
 */
package de.talnolor.home.view;

import android.view.View;

class SearchSubmitClickListener implements View.OnClickListener {
    final HomeModuleOneFieldSearchView view;

    SearchSubmitClickListener(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (this.view.inputField.getText() != null && this.view.inputField.getText().length() > 0) {
            this.view.startSearch();
        }
    }
}
