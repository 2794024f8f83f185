/*
 * Starts a search from the keyboard only when the view allows it and the action is either the IME
 * search action or a hardware search key.
 */
package de.talnolor.home.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final HomeModuleOneFieldSearchView view;

    SearchEditorActionListener(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The event may be null for IME actions, hence the check.
        if (this.view.searchOnEditorAction && (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
            this.view.startSearch();
            // Returning true consumes the action; false lets other handlers process it.
            return true;
        } else {
            return false;
        }
    }
}
