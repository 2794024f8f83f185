/*
 * Applies a main stack chosen in the picker dialog, then notifies the summary callback if one was
 * given.
 */
package de.talnolor.ui.lookup;

import android.content.DialogInterface;

class MainStackChoiceListener implements DialogInterface.OnClickListener {

    final MainStackSetting setting;
    final SettingChangeCallback callback;

    MainStackChoiceListener(MainStackSetting setting, SettingChangeCallback callback) {
        this.setting = setting;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is a dialog row index. It is valid for stackKeys because the dialog rows are
        // stackTitles, which were built in the same order.
        setting.settings.talnolorContext.getApp().setMainStack(setting.stackKeys.get(which), true);
        if(callback != null) {
            callback.onChanged();
        }
    }
}
