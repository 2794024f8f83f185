/*
 * Posted from onError: clears the push center's refreshing state, then shows the error description
 * as a short toast.
 */
package de.talnolor.ui.notification.push;

import android.widget.Toast;

class PushCenterToastRunnable implements Runnable {

    final PushCenterScreen screen;
    final String message;

    PushCenterToastRunnable(PushCenterScreen screen, String message) {
        this.screen = screen;
        this.message = message;
    }

    @Override
    public void run() {
        screen.setRefreshing(false);
        Toast.makeText(screen.talnolorContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
