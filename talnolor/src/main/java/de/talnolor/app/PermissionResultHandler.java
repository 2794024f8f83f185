/*
 * Handles the contacts permission result for a ContactsPermissionTask. It sets contact display in
 * location search from the READ_CONTACTS grant, then resumes the task's chain whether or not the
 * permission was granted.
 */
package de.talnolor.app;

import de.talnolor.android.LocationSearchAdapter;
import de.talnolor.app.permission.PermissionResult;
import de.talnolor.app.permission.PermissionResultCallback;

class PermissionResultHandler implements PermissionResultCallback
{
	final ContactsPermissionTask task;

	PermissionResultHandler(ContactsPermissionTask task)
	{
		this.task = task;
	}

	@Override
	public void onResult(PermissionResult result)
	{
		boolean hasPermission = result.isGranted("android.permission.READ_CONTACTS");
		new LocationSearchAdapter(task.app, null).setShowContacts(hasPermission);
		task.execute();
	}
}
