/*
 * Button handler that asks its PushSubscribeScreen to delete its subscription; all further steps
 * belong to that screen.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class ActionYListener implements View.OnClickListener {
    final PushSubscribeScreen screen;

    ActionYListener(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.deleteSubscription();
    }
}
