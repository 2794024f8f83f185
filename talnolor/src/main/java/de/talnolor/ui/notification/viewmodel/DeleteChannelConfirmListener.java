/*
 * Dialog click handler for the delete confirmation. When clicked, it hands the channel view model
 * given at construction to the actions' channelManager.deleteChannel.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

/**
 * Deletes the push channel once the user confirmed it.
 */
class DeleteChannelConfirmListener implements DialogInterface.OnClickListener {

    final PushChannelActions actions;
    final PushChannelViewModel channel;

    DeleteChannelConfirmListener(PushChannelActions actions, PushChannelViewModel channel) {
        this.actions = actions;
        this.channel = channel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        actions.channelManager.deleteChannel(channel);
    }
}
