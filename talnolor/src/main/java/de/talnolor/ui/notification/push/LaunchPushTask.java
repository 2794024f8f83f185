/*
 * Opens a PushSubscribeScreen for the channel on top of the owner fragment. The screen gets a
 * RefreshAfterPushTask, which calls the owner's goBack when it runs.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;

class LaunchPushTask implements Runnable {
    final MessagesFragment owner;
    final Channel2 channel;

    LaunchPushTask(MessagesFragment owner, Channel2 channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public void run() {
        final PushSubscribeScreen screen = new PushSubscribeScreen(owner.talnolorContext, channel, false, owner, new RefreshAfterPushTask(this));
        owner.talnolorContext.getApp().showView(screen, owner, 7);
    }
}
