/*
 * Click handler for a FlagsScreen's accept button: passes the screen's subscription and its
 * checkboxes to saveMonitorFlags, then shows the parent screen again.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class AcceptFlagsListener implements View.OnClickListener {
    final FlagsScreen owner;

    AcceptFlagsListener(FlagsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PushSubscriptionUtils.saveMonitorFlags(this.owner.talnolorContext.getContext(), this.owner.subscription, this.owner.checkBoxes);
        this.owner.talnolorContext.getApp().showScreen(this.owner.parentScreen, this.owner.parentScreen, 9);
    }
}
