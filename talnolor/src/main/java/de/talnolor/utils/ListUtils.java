package de.talnolor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists for the settings screens.
 */
public class ListUtils {

    /**
     * The permissions the app asks for in its manifest, in manifest order; empty when the package
     * cannot be read.
     */
    public static List<String> toArrayList(Context context) {
        ArrayList<String> permissions = new ArrayList<String>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                permissions.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return permissions;
    }
}
