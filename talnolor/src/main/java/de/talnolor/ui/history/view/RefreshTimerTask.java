package de.talnolor.ui.history.view;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Every tick the item view refreshes its texts on the UI thread. Once the view has left the window
 * the timer stops.
 */
class RefreshTimerTask extends TimerTask {
    final RelationHistoryItemView itemView;
    final Handler handler;
    private boolean attached;

    RefreshTimerTask(RelationHistoryItemView itemView, Handler handler) {
        this.itemView = itemView;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (itemView.getWindowToken() != null) {
            attached = true;
        } else if (attached) {
            cancel();
            return;
        }
        handler.post(new HistoryItemRefreshTask(this));
    }
}
