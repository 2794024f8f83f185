/*
 * Asks the PushRegistrar instance to refresh, using the app's context, each time this runnable is
 * run.
 */
package de.talnolor.main;

import de.talnolor.notification.registration.PushRegistrar;

class ClearNotificationRunnable implements Runnable {
	final TalnolorApp app;
	ClearNotificationRunnable(TalnolorApp app) {
		this.app = app;
	}
	@Override
	public void run() {
		PushRegistrar.instance()
			.refresh(app.getContext());
	}
}
