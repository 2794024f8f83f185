/*
 * Asks the user to confirm before a push channel is deleted. The yes button hands this object and
 * the channel to DeleteChannelConfirmListener, which can reach the adapter through the
 * package-private channelManager.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.ui.notification.adapter.PushChannelAdapter;

@KeepViewModel
public class PushChannelActions {

    private final Context context;
    final PushChannelAdapter channelManager;

    public PushChannelActions(Context context, PushChannelAdapter channelManager) {
        this.context = context;
        this.channelManager = channelManager;
    }

    public void deleteChannel(PushChannelViewModel channel) {
        new AlertDialog.Builder(context).setMessage(context.getString(R.string.haf_push_confirm_channel_delete))
                .setPositiveButton(R.string.haf_yes, new DeleteChannelConfirmListener(this, channel))
                .setNegativeButton(R.string.haf_no, null)
                .show();
    }

}
