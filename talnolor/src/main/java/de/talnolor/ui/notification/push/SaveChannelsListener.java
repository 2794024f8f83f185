/*
 * Save handler for RegionPushScreen: collects the ids of settings that are both enabled and
 * supported, stores them on the connection, then starts a SavePushTask with a cancellable progress
 * dialog and a RegistrationCallback for the result.
 */
package de.talnolor.ui.notification.push;

import android.app.ProgressDialog;
import android.view.View;

import de.talnolor.net.Cipher;
import de.talnolor.net.CancelToken;
import de.talnolor.notification.push2.SavePushTask;
import de.talnolor.ui.notification.viewmodel.RegionPushSettings;

import java.util.ArrayList;
import java.util.List;

class SaveChannelsListener implements View.OnClickListener {
    final RegionPushScreen owner;

    SaveChannelsListener(RegionPushScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        List<RegionPushSettings> settings = this.owner.adapter.getSettings();
        List<String> selectedChannelIds = new ArrayList<>();
        for (RegionPushSettings setting : settings) {
            // Unsupported regions are dropped even if ticked; an empty selection still stores an
            // empty id list.
            if (setting.isEnabled() && setting.isSupported()) {
                selectedChannelIds.add(setting.getChannelId());
            }
        }
        // The ids are set before the task starts, so they stay on the connection even if creating
        // the task throws.
        this.owner.connection.setChannelIds(selectedChannelIds);
        try {
            CancelToken token = Cipher.create(this.owner.context);
            SavePushTask task = new SavePushTask(this.owner.context, token);
            ProgressDialog dialog = new ProgressDialog(this.owner.talnolorContext.getContext());
            dialog.setOnCancelListener(new CancelRegistrationListener(this, token));
            task.savePush(this.owner.connection, new RegistrationCallback(this, dialog));
        } catch (Exception e) {
            this.owner.talnolorContext.getApp().runOnUiThread(new ShowSaveErrorToastRunnable(this));
        }
    }
}
