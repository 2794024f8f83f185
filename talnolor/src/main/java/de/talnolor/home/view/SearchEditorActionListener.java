package de.talnolor.home.view;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final HomeModuleOneFieldSearchView view;

    SearchEditorActionListener(HomeModuleOneFieldSearchView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH and 84 is KeyEvent.KEYCODE_SEARCH. The event may be
        // null for IME actions, hence the check.
        if (this.view.searchOnEditorAction && (actionId == 3 || (event != null && event.getKeyCode() == 84))) {
            this.view.startSearch();
            return true;
        } else {
            // Returning false lets the platform handle any other action.
            return false;
        }
    }
}
