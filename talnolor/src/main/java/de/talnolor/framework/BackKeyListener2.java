/*
 * Sends a dialog's back-key press to the host SelectionFragment; only the back key's ACTION_DOWN
 * calls dispatchSelected, whose result reports whether it was consumed, and every other event
 * returns false.
 */
package de.talnolor.framework;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener2 implements DialogInterface.OnKeyListener {
    final SelectionFragment host;

    BackKeyListener2(SelectionFragment host) {
        this.host = host;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ? host.dispatchSelected() : false;
    }
}
