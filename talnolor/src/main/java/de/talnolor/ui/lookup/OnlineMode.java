/*
 * Key listener that starts the online search of a LocationSearchScreen when the search key is
 * used.
 */
package de.talnolor.ui.lookup;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The search key of the device searches online, also in dialog mode.
 */
class OnlineMode implements DialogInterface.OnKeyListener {
    final LocationSearchScreen screen;

    OnlineMode(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Only the key release starts the search, so one press searches once; the down event
            // is consumed as well, so the dialog does not handle it.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                screen.startOnlineSearch();
            }
            return true;
        }
        return false;
    }
}
