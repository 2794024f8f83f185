/*
 * Runs one permission request from start to callback. start posts the task to the main looper, and
 * run works out the missing permissions and then reports success, shows the rationale dialog or
 * asks the system. The requested array set in run is shared with the dialog click and the system
 * request. The task listens on the ConfigProvider only from askSystem until the answer with its
 * own request code arrives.
 */
package de.talnolor.app.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

/**
 * Asks for the permissions of a PermissionHelper and reports the answer to the callback on the
 * main thread. Granted permissions are reported at once. If the rationale provider has an
 * explanation and the system says one is due, it is shown first; declining it reports a denial.
 */
public class LocationRequestTask implements PermissionListener, Runnable, DialogInterface.OnClickListener {

    /**
     * A counter shared by all tasks. Each task takes the next value under the class lock, so tasks
     * created at the same time get distinct codes.
     */
    private static int nextRequestCode = 0x5100;

    private final Activity activity;
    private final ConfigProvider provider;
    private final PermissionHelper permissions;
    private final RationaleProvider rationale;
    private final LocationCallback2 callback;
    private final int requestCode;
    private String[] requested;

    public LocationRequestTask(Activity activity, ConfigProvider provider, PermissionHelper permissions,
                               RationaleProvider rationale, LocationCallback2 callback) {
        this.activity = activity;
        this.provider = provider;
        this.permissions = permissions;
        this.rationale = rationale;
        this.callback = callback;
        // For example, the first task gets 0x5100 and the second 0x5101. The mask only changes a
        // value once the counter passes 0xFFFF.
        synchronized (LocationRequestTask.class) {
            // the request code must fit into the lower 16 bits
            requestCode = nextRequestCode++ & 0xFFFF;
        }
    }

    public void start() {
        // Posting moves run to the main thread, so the dialog and the system request are made
        // there even when start is called from another thread.
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        // Kept in a field because onClick and askSystem read it after run has returned.
        requested = permissions.getMissingPermissions();
        if (requested.length == 0) {
            // When nothing is missing, every permission of the helper is reported as granted
            // without asking, so the callback sees the full list rather than the empty one.
            report(permissions.getPermissions(), true);
            return;
        }
        CharSequence explanation = rationale != null ? rationale.getRationale(activity, requested) : null;
        // The dialog shows only when there is a text and the system advises a rationale for at
        // least one missing permission. Otherwise the system dialog comes up directly.
        if (explanation != null && shouldShowRationale()) {
            // Because the dialog cannot be cancelled, it closes only through its two buttons, and
            // onClick decides the next step.
            new AlertDialog.Builder(activity)
                    .setMessage(explanation)
                    .setPositiveButton(android.R.string.ok, this)
                    .setNegativeButton(android.R.string.cancel, this)
                    .setCancelable(false)
                    .show();
        } else {
            askSystem();
        }
    }

    private boolean shouldShowRationale() {
        for (String permission : requested) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            askSystem();
        } else {
            // Cancel reports each missing permission as denied without asking the system.
            // Permissions already granted are not in requested, so they are left out of the
            // result.
            report(requested, false);
        }
    }

    private void askSystem() {
        // The listener is added before the request, so the forwarded answer has a receiver; it is
        // removed again when the matching answer arrives.
        provider.addPermissionListener(this);
        ActivityCompat.requestPermissions(activity, requested, requestCode);
    }

    private void report(String[] asked, boolean granted) {
        int[] results = new int[asked.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (callback != null) {
            callback.onPermissionResult(new PermissionResult(asked, results));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The provider forwards answers to every registered listener, so answers with other codes
        // are passed over and this listener stays registered.
        if (requestCode != this.requestCode) {
            return;
        }
        provider.removePermissionListener(this);
        if (callback != null) {
            // The system's arrays go on unchanged; PermissionResult counts a permission without a
            // matching grant entry as denied.
            callback.onPermissionResult(new PermissionResult(permissions, grantResults));
        }
    }
}
