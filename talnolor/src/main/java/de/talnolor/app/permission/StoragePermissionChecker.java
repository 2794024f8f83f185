package de.talnolor.app.permission;

import android.Manifest;
import android.content.Context;

/**
 * Write access to the external storage (offline plan data, photos).
 */
public class StoragePermissionChecker extends PermissionHelper {

    public StoragePermissionChecker(Context context) {
        super(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
