/*
 * Shows a subscription error message as a short toast. NotificationListener posts it to the UI
 * thread.
 */
package de.talnolor.ui.planner.connection;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final String message;
    final NotificationListener listener;

    ToastRunnable(NotificationListener notificationListener, String message) {
        this.listener = notificationListener;
        this.message = message;
    }

    public void run() {
        // The context is read through the listener's page when the toast runs, not when the
        // runnable is created.
        Toast.makeText(this.listener.page.talnolorContext.getContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
