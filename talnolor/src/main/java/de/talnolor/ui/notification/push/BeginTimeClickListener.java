/*
 * Opens a time picker that starts at the subscription's current begin time, with the interval
 * screen as its parent screen. The chosen time goes to a BeginTimeCallback, which reaches the
 * screen through this listener.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

import de.talnolor.ui.lookup.TimePickerScreen;

class BeginTimeClickListener implements View.OnClickListener {

    final PushIntervalScreen screen;

    BeginTimeClickListener(PushIntervalScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {

        TimePickerScreen picker = new TimePickerScreen(
                this.screen.talnolorContext,
                this.screen,
                new BeginTimeCallback(this),
                this.screen.subscription.getBeginTime(),
                false
        );

        screen.talnolorContext.getApp().openScreen(picker);
    }
}
