/*
 * Checks the camera runtime permission through the shared PermissionHelper logic, which gives no
 * rationale text.
 */
package de.talnolor.app.permission;

import android.Manifest;
import android.content.Context;

public class CameraPermissionChecker extends PermissionHelper {

    public CameraPermissionChecker(Context context) {
        super(context, Manifest.permission.CAMERA);
    }
}
