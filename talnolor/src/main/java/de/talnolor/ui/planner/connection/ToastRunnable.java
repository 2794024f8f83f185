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
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.listener.page.talnolorContext.getContext(), this.message, 0).show();
    }
}
