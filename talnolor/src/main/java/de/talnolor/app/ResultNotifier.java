/*
 * Forwards one permission result to every registered permission listener, in list order, when run.
 * The request code, permission names and grant results are passed on exactly as given.
 */
package de.talnolor.app;

import de.talnolor.app.permission.PermissionListener;

class ResultNotifier implements Runnable
{
	final TalnolorBaseApp app;
	final int requestCode;
	final String permissions[];
	final int grantResults[];

	ResultNotifier(TalnolorBaseApp app, int requestCode, String permissions[], int grantResults[])
	{
		this.app = app;
		this.requestCode = requestCode;
		this.permissions = permissions;
		this.grantResults = grantResults;
	}

	@Override
	public void run()
	{
		for (PermissionListener appModule : app.permissionListeners)
		{
			appModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
