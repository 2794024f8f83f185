/*
 * Click handler that first empties the search view's input field and only then notifies the view
 * through onInputCleared.
 */
package de.talnolor.home.view;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final HomeModuleOneFieldSearchView view;

    ClearTextClickListener(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.inputField.setText("");
        this.view.onInputCleared();
    }
}
