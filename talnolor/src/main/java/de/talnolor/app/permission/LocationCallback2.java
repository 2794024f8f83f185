package de.talnolor.app.permission;

/**
 * Gets the outcome of a LocationRequestTask. The task calls onPermissionResult; implementers
 * override whichever of the three names they use, the others hand the result on.
 */
public interface LocationCallback2 {

    default void onPermissionResult(PermissionResult result) {
        onResult(result);
    }

    default void onResult(PermissionResult result) {
        onLocationResult(result);
    }

    default void onLocationResult(PermissionResult result) {
    }
}
