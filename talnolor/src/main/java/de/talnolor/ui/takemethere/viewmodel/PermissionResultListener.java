/*
 * Receives the result of the camera permission request started when taking a photo threw
 * SecurityException; a granted result retries takePhoto, and a denial does nothing.
 */
package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.app.permission.LocationCallback2;
import de.talnolor.app.permission.PermissionResult;

class PermissionResultListener implements LocationCallback2 {
    final MapTakeMeThereItemEditModel owner;

    PermissionResultListener(MapTakeMeThereItemEditModel owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionResult(PermissionResult result) {
        if (result.isGranted()) {
            this.owner.takePhoto();
        }
    }
}
