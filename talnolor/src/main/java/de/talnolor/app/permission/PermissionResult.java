package de.talnolor.app.permission;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer to one permission request: which of the asked permissions are granted.
 */
public class PermissionResult {

    private final Map<String, Boolean> granted = new HashMap<>();

    public PermissionResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            granted.put(permissions[i], i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * True when the permission was asked and granted.
     */
    public boolean isGranted(String permission) {
        Boolean value = granted.get(permission);
        return value != null && value;
    }

    /**
     * True when every asked permission was granted.
     */
    public boolean allGranted() {
        return !granted.containsValue(Boolean.FALSE);
    }

    public boolean isGranted() {
        return allGranted();
    }
}
