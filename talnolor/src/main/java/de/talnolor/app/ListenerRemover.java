/*
 * Removes one permission listener from the app's list when run, so ResultNotifier no longer passes
 * results to it.
 */
package de.talnolor.app;

import de.talnolor.app.permission.PermissionListener;

class ListenerRemover implements Runnable
{
	final TalnolorBaseApp app;
	final PermissionListener listener;

	ListenerRemover(TalnolorBaseApp app, PermissionListener listener)
	{
		this.app = app;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		app.permissionListeners.remove(listener);
	}
}
