/*
 * OK handler for the RSS dialog. When the channel still has a push id, it sends a push request by
 * key with the current user id and that push id, then clears the push id, stores the channel and
 * refreshes the list.
 */
package de.talnolor.ui.notification.push;

import android.content.DialogInterface;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.data.rss.RssChannelStore;

class SaveRssClickListener implements DialogInterface.OnClickListener {
    final ConfirmSaveRssRunnable parentRunnable;

    SaveRssClickListener(ConfirmSaveRssRunnable parentRunnable) {
        this.parentRunnable = parentRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // With an empty push id nothing is done and the dialog just closes.
        if (this.parentRunnable.rss.getPushId().length() > 0) {
            CancelToken cancelToken = Cipher.create(this.parentRunnable.fragment.getContext());
            try {
                PushChannelApi.sendPushRequestByKey(this.parentRunnable.fragment.getContext(), cancelToken, PushRegistrar.instance().getUserId(this.parentRunnable.fragment.getContext()), this.parentRunnable.rss.getPushId());
                // Cleared only after the request returns without throwing, so a failed request
                // leaves the id stored.
                this.parentRunnable.rss.setPushId("");
                new RssChannelStore(this.parentRunnable.fragment.getContext()).writeChannel(this.parentRunnable.rss);
                this.parentRunnable.fragment.subscriptions.update();
            } catch (Exception e) {
                // Reloads the list so it shows the stored state, and tells the user push was not ended.
                this.parentRunnable.fragment.subscriptions.update();
                Toast.makeText(this.parentRunnable.fragment.getContext(), R.string.haf_error_push, Toast.LENGTH_LONG).show();
            }
        }
    }
}
