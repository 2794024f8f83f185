/*
 * Binds one setting item to its button. A tap starts the item's edit and passes an updater that
 * rewrites this button's summary when the item reports a change.
 */
package de.talnolor.ui.lookup;

import android.view.View;

import de.talnolor.ui.view.ComplexButton;

class SettingButtonClickListener implements View.OnClickListener {
    final SettingsScreen2 settings;
    final SettingItem item;
    final ComplexButton button;

    SettingButtonClickListener(SettingsScreen2 settings, SettingItem item, ComplexButton button) {
        this.settings = settings;
        this.item = item;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        item.edit(new SettingSummaryUpdater(this));
    }
}
