package de.talnolor.ui.notification.push;

import android.view.View;

class OpenRepeatScreenListener implements View.OnClickListener {
    final PushSubscribeScreen screen;

    OpenRepeatScreenListener(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh RepeatScreen that replaces repeatScreen and edits this same
        // subscription object.
        this.screen.repeatScreen = new RepeatScreen(this.screen.talnolorContext, this.screen, this.screen.subscription);
        this.screen.talnolorContext.getApp().showScreen(this.screen.repeatScreen, this.screen, 7);
    }
}
