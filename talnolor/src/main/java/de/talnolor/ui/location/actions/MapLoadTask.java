/*
 * Background job that loads a station's detail data and then refreshes the fragment that owns it.
 * It switches the product-line list into progress mode, sends a DETAIL request for the location
 * through the request helper with a fresh cipher, and then leaves progress mode again.
 */
package de.talnolor.ui.location.actions;

import de.talnolor.net.Cipher;
import de.talnolor.net.RequestHelper;
import de.talnolor.net.RequestMode;

class MapLoadTask implements Runnable {
    final StationInfoFragment owner;

    MapLoadTask(StationInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The adapter's progress update is posted to the main looper, so calling it from this
        // worker thread is allowed.
        if (owner.productLines != null) {
            owner.productLines.setProgressMode(true);
        }

        boolean success = RequestHelper.sendRequest(owner.getContext(), owner.location, RequestMode.DETAIL, Cipher.create(owner.getContext()), new EmptyRequestCallback(this));
        // Progress mode is switched off whether or not the request succeeded.
        if (owner.productLines != null) {
            owner.productLines.setProgressMode(false);
        }

        // Only a successful request triggers the refresh. A failed one leaves the lines and
        // messages as they were.
        if (success) {
            owner.refreshAfterRequest();
        }
    }
}
