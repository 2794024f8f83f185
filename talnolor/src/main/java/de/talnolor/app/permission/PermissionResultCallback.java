package de.talnolor.app.permission;

/**
 * A LocationCallback2 that takes the result under the name onResult.
 */
public interface PermissionResultCallback extends LocationCallback2 {
}
