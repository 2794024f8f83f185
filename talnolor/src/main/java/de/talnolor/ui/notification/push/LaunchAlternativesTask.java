/*
 * Opens a PushIntervalScreen for the channel on top of the owner fragment. The screen gets a
 * RefreshAfterAlternativesTask, which calls the owner's goBack when it runs.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;

class LaunchAlternativesTask implements Runnable {
    final MessagesFragment owner;
    final Channel2 channel;

    LaunchAlternativesTask(MessagesFragment owner, Channel2 channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public void run() {
        final PushIntervalScreen screen = new PushIntervalScreen(owner.talnolorContext, channel, false, owner, new RefreshAfterAlternativesTask(this));
        owner.talnolorContext.getApp().showView(screen, owner, 7);
    }
}
