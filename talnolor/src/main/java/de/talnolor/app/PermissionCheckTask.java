/*
 * A chain step that, while the app is visible, rechecks storage permission: when granted it
 * restarts the app, otherwise it shows a snackbar whose action opens the app settings. The chain
 * continues afterwards in every case.
 */
package de.talnolor.app;

import android.support.design.widget.Snackbar;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.permission.StoragePermissionChecker;
import de.talnolor.utils.ViewUtils;

class PermissionCheckTask extends DelegatingRunnable {
    final TalnolorBaseApp app;

    PermissionCheckTask(TalnolorBaseApp app, RunnableChain successor) {
        super(successor);
        this.app = app;
    }

    @Override
    public void run() {
        // Nothing is checked or shown while the app is not visible.
        if (app.appVisible) {
            StoragePermissionChecker storagePermissionChecker = new StoragePermissionChecker(app);
            if (storagePermissionChecker.hasPermissions()) {
                app.restartApp();
            } else {
                // we have no permission - show a snackbar to open up the app details and grant permissions
                View rootView = app.findViewById(android.R.id.content);
                ViewUtils.makeSnackbar(rootView, R.string.haf_permission_external_storage_plandata_snackbar,
                        Snackbar.LENGTH_LONG).setAction(R.string.haf_permission_external_storage_snackbar_action,
                        new RetryPermissionClickListener(this)).show();
            }
        }
        // Reached in every case, whether or not the app was visible or the permission was granted.
        execute();
    }
}
