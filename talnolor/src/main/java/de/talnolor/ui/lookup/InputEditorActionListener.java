/*
 * The "go" action handles the suggestion at position 0, if there is one, and the "search" action
 * starts the online search and hides the keyboard. Both consume the event, even when nothing is
 * picked. Every other action returns false and is left to the framework.
 */
package de.talnolor.ui.lookup;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.talnolor.data.Location2;
import de.talnolor.utils.AppHelper;

/**
 * The keyboard's action: "go" picks the first suggestion, "search" searches online.
 */
class InputEditorActionListener implements TextView.OnEditorActionListener {
    final LocationSearchScreen screen;

    InputEditorActionListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            Location2 first = screen.stationAdapter.getLocation(0);
            if (first != null) {
                screen.handleResult(first);
            }
            return true;
        }
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            screen.startOnlineSearch();
            AppHelper.hideSoftInput(screen.getContext(), v);
            return true;
        }
        return false;
    }
}
