/*
 * Handles the dialog's neutral "deactivate" button: calls the owner's navigator with null and
 * true, then navigates the app from the owner's fragment with code 9.
 */
package de.talnolor.maps.screen;

import android.content.DialogInterface;

/**
 * Click listener for the dialog's "deactivate" button
 */
class DeactivateClickListener implements DialogInterface.OnClickListener {
    final DeactivateDialog owner;

    DeactivateClickListener(DeactivateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The navigator is called before navigating, so its update is in place when the navigation
        // to the same fragment runs.
        owner.navigator.apply(null, true);
        owner.talnolorContext.getApp().navigate(owner.framework, owner.framework, 9);
    }
}
