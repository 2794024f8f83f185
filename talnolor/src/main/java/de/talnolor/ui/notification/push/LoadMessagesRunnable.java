/*
 * Shows the boarding screen's parent screen again and then opens a new PushCenterScreen, in that
 * order, through the app's showScreen calls.
 */
package de.talnolor.ui.notification.push;

class LoadMessagesRunnable implements Runnable {
    final AboBoardingScreen screen;

    LoadMessagesRunnable(AboBoardingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.talnolorContext.getApp().showScreen(this.screen.parentScreen, this.screen.parentScreen, null, 9);
        this.screen.talnolorContext.getApp().showScreen(new PushCenterScreen(this.screen.talnolorContext, null), null, "push", 12);
    }
}
