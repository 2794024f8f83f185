package de.talnolor.ui.notification.push;

import android.view.View;

class OpenFlagsScreenListener implements View.OnClickListener {
    final PushSubscribeScreen screen;

    OpenFlagsScreenListener(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh FlagsScreen over this same subscription object, replacing the
        // earlier flagsScreen.
        this.screen.flagsScreen = new FlagsScreen(this.screen.talnolorContext, this.screen, this.screen.subscription);
        this.screen.talnolorContext.getApp().showScreen(this.screen.flagsScreen, this.screen, 7);
    }
}
