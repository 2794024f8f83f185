/*
 * Opens a time picker that starts at the subscription's current end time, with the interval screen
 * as its parent screen. The chosen time goes to an EndTimeCallback, which holds this listener so
 * it can reach the screen.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

import de.talnolor.ui.lookup.TimePickerScreen;

class EndTimeClickListener implements View.OnClickListener {

    final PushIntervalScreen screen;

    EndTimeClickListener(PushIntervalScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {

        TimePickerScreen picker = new TimePickerScreen(
                this.screen.talnolorContext,
                this.screen,
                new EndTimeCallback(this),
                this.screen.subscription.getEndTime(),
                false
        );

        screen.talnolorContext.getApp().openScreen(picker);
    }
}
