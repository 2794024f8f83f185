package de.talnolor.app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a set of runtime permissions. Without permissions it only serves as a rationale
 * provider that gives no explanation.
 */
public class PermissionHelper implements RationaleProvider {

    protected final Context context;
    private final String[] permissions;

    public PermissionHelper(Context context, String... permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    /**
     * The permissions of this helper that are not granted yet.
     */
    public String[] getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[missing.size()]);
    }

    public boolean hasPermissions() {
        return getMissingPermissions().length == 0;
    }

    @Override
    public CharSequence getRationale(Context context, String[] permissions) {
        return null;
    }
}
