/*
 * Opens a RegionPushScreen for the given channel on top of the owner fragment. Unlike the other
 * launch tasks, it passes no completion callback.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.data.Channel2;

class LaunchConnectionDetailsTask implements Runnable {
    final MessagesFragment owner;
    final Channel2 channel;

    LaunchConnectionDetailsTask(MessagesFragment owner, Channel2 channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public void run() {
        final RegionPushScreen screen = new RegionPushScreen(owner.talnolorContext, owner, channel);
        owner.talnolorContext.getApp().showView(screen, owner, 7);
    }
}
