/*
 * Dialog key listener that consumes a released back key, and only when the screen's
 * dispatchSelected returns true; all other keys pass through.
 */
package de.talnolor.framework;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final TalnolorFragment screen;

    BackKeyListener(TalnolorFragment screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && screen.dispatchSelected();
    }
}
