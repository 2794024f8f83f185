/*
 * Button handler that asks its PushSubscribeScreen to save the subscription it is editing; all
 * further steps belong to that screen.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class ActionXListener implements View.OnClickListener {
    final PushSubscribeScreen screen;

    ActionXListener(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.saveSubscription();
    }
}
