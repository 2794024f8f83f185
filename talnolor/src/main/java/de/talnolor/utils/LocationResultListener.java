/*
 * Receives the permission outcome from LocationRequestTask for a CurrentLocationLoader. When
 * permission is granted it starts the timed location request; otherwise it reports failure through
 * onLocationUnavailable. A cancelled loader ignores the result.
 */
package de.talnolor.utils;

import de.talnolor.app.permission.LocationCallback2;
import de.talnolor.app.permission.PermissionResult;

class LocationResultListener implements LocationCallback2 {
  final CurrentLocationLoader owner;

  LocationResultListener(CurrentLocationLoader owner) {
    this.owner = owner;
  }

  @Override
  public void onLocationResult(PermissionResult permissionResult) {
    if (!owner.cancelled) {
      if (permissionResult.isGranted()) {
        owner.requestWithTimeout();
      }
      else {
        owner.onLocationUnavailable();
      }
    }
  }
}
