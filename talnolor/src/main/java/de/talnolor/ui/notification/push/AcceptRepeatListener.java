/*
 * Accept handler for a RepeatScreen: turns its weekday checkboxes into the subscription's weekdays
 * through readWeekdayChecks, then shows the parent screen again.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class AcceptRepeatListener implements View.OnClickListener {
    final RepeatScreen owner;

    AcceptRepeatListener(RepeatScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.subscription.setWeekdays(PushSubscriptionUtils.readWeekdayChecks(this.owner.checkBoxes));
        this.owner.talnolorContext.getApp().showScreen(this.owner.parentScreen, this.owner.parentScreen, 9);
    }
}
