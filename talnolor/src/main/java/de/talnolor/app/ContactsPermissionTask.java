/*
 * A chain step that starts a permission request for contacts. run() does not advance the chain
 * itself; PermissionResultHandler calls execute() once the result arrives.
 */
package de.talnolor.app;

import de.talnolor.app.permission.ContactsPermission;
import de.talnolor.app.permission.LocationRequestTask;
import de.talnolor.app.permission.PermissionGroup;

class ContactsPermissionTask extends DelegatingRunnable
{
	final TalnolorBaseApp app;

	ContactsPermissionTask(TalnolorBaseApp app, RunnableChain next)
	{
		super(next);
		this.app = app;
	}

	@Override
	public void run()
	{
		new LocationRequestTask(app, app, new ContactsPermission(app), new PermissionGroup(app), new PermissionResultHandler(this)).start();
	}
}
