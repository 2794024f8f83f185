/*
 * Runnable that, when run, removes the given permission listener from the activity's
 * permissionListeners collection.
 */
package de.talnolor.app;

import de.talnolor.app.permission.PermissionListener;

class RemoveListenerTask implements Runnable {

	final WebViewActivity activity;
	final PermissionListener listener;

	RemoveListenerTask(WebViewActivity activity, PermissionListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		activity.permissionListeners.remove(listener);
	}
}
