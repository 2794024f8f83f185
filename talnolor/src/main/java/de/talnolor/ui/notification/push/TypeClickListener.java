/*
 * Opens a FlagsScreen for the subscription and keeps it on the interval screen as typeDialog. The
 * interval screen is passed both to the new screen and to openScreen.
 */
package de.talnolor.ui.notification.push;

import android.view.View;

class TypeClickListener implements View.OnClickListener {

    final PushIntervalScreen screen;

    TypeClickListener(PushIntervalScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {

        this.screen.typeDialog = new FlagsScreen(this.screen.talnolorContext, this.screen, this.screen.subscription);
        screen.talnolorContext.getApp()
                .openScreen(this.screen.typeDialog, this.screen, 7);
    }
}
