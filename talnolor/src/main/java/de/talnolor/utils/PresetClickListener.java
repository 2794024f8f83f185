/*
 * Handles clicks in the list of profile presets. The clicked item's index becomes a storage key
 * that the owning dialog saves, then the dialog closes.
 */
package de.talnolor.utils;

import android.content.DialogInterface;

/**
 * A listener reacting to clicks on the preset names
 */
class PresetClickListener implements DialogInterface.OnClickListener {

    final ProfilePresetDialog owner;

    PresetClickListener(ProfilePresetDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dlg, int buttonStrategy) {
        // The key is the fixed prefix plus the item index, so index 2 gives PROFILE_PRESET2.
        String key = "PROFILE_PRESET" + buttonStrategy;
        owner.storeProfile(key);
        dlg.dismiss();
    }
}
