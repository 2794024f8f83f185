package de.talnolor.ui.notification.viewmodel;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Reloads the push center when the user pulls to refresh.
 */
class PushCenterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final PushCenterMain main;

    PushCenterRefreshListener(PushCenterMain main) {
        this.main = main;
    }

    @Override
    public void onRefresh() {
        main.refresh();
    }
}
