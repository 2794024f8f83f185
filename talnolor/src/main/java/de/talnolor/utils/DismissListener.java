/*
 * Reacts to a dialog being dismissed. It clears the static dialog reference held by
 * ProfilePresetDialog, then runs an optional callback.
 */
package de.talnolor.utils;

import android.content.DialogInterface;

import de.talnolor.app.DelegatingRunnable;

/**
 * A listener reacting to the dismissal of the dialog
 */
class DismissListener implements DialogInterface.OnDismissListener {

    private final ProfilePresetDialog owner;
    private final DelegatingRunnable onDismissCallback;

    DismissListener(ProfilePresetDialog owner, DelegatingRunnable onDismissCallback) {
        this.owner = owner;
        this.onDismissCallback = onDismissCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The shared static field is cleared before the callback runs, so the callback already
        // sees no open dialog; a null callback is skipped.
        ProfilePresetDialog.dialog = null;
        if (onDismissCallback != null) onDismissCallback.execute();
    }
}
