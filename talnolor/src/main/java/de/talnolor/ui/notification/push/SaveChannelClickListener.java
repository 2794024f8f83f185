package de.talnolor.ui.notification.push;

import android.view.View;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.data.AlertChannel;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.notification.storage.ChannelStorage;
import de.talnolor.utils.AppHelper;

/**
 * Renames the user's own push channel from the edit field and sends the change to the server. It
 * stores the returned channel in memory and on the device, then hides the keyboard and opens the
 * parent screen. An empty name only shows a toast and stays on the screen. Any exception during
 * the update shows its message and returns without navigating.
 */
class SaveChannelClickListener implements View.OnClickListener {

    final PushChannelsScreen screen;

    SaveChannelClickListener(PushChannelsScreen screen) { this.screen = screen; }

    @Override
    public void onClick(View view) {

        // With no edit field there is nothing to read, so the click is ignored.
        if (screen.ownChannelEdit == null) return;

        String newName = screen.ownChannelEdit.getText().toString();
        if(newName.isEmpty() || newName.equals("")){
            Toast.makeText(screen.getContext(),
                    screen.getString(R.string.haf_error_push_channel_name),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        else {

            AlertChannel channel = ChannelStorage.getChannel(
                    PushRegistrar.instance().getUserId(screen.getContext())
            );

            // When no channel is stored for the user id, the server update is skipped, but the
            // screen still closes below.
            if (channel != null) {
                try {
                    channel.setName(newName);
                    AlertChannel savedChannel = PushChannelApi.updatePushChannel(screen.getContext(), PushRegistrar.instance().getUserId(screen.getContext()), channel);
                    // The channel the server returned, not the locally renamed one, is cached and
                    // then persisted.
                    ChannelStorage.putChannel(PushRegistrar.instance().getUserId(screen.getContext()), savedChannel);
                    ChannelStorage.saveChannel(screen.getContext(), savedChannel);
                } catch (Exception ex) {
                    Toast
                            .makeText(screen.getContext(), ex.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }

            AppHelper.hideSoftInput(screen.getContext(), screen.container);
            screen.talnolorContext.getApp().openScreen(screen.parentScreen, null, 9);
        }
    }
}
