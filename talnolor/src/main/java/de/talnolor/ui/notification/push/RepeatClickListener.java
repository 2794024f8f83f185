/*
 * Opens a RepeatScreen for the subscription and keeps it on the interval screen as repeatDialog.
 * The interval screen is passed both to the new screen and to openScreen.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class RepeatClickListener implements View.OnClickListener {

    final PushIntervalScreen screen;

    RepeatClickListener(PushIntervalScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {

        this.screen.repeatDialog = new RepeatScreen(this.screen.talnolorContext, this.screen, screen.subscription);
        screen.talnolorContext.getApp()
                .openScreen(this.screen.repeatDialog, this.screen, 7);
    }
}
