/*
 * Opens the app settings screen from the snackbar shown by a PermissionCheckTask, using that
 * task's app.
 */
package de.talnolor.app;

import android.view.View;

import de.talnolor.utils.AppHelper;

class RetryPermissionClickListener implements View.OnClickListener {
    final PermissionCheckTask parentTask;

    RetryPermissionClickListener(PermissionCheckTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onClick(View v) {
        AppHelper.openAppSettings(parentTask.app);
    }
}
