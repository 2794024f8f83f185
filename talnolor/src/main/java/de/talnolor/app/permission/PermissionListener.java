package de.talnolor.app.permission;

/**
 * Receives the answers to runtime permission requests that the activity forwards.
 */
public interface PermissionListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
