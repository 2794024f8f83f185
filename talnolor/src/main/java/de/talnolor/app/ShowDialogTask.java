/*
 * Marks the given NoViewFragment as the overlay screen, then hands it to changeScreen with -1 and
 * true.
 */
package de.talnolor.app;

import de.talnolor.framework.NoViewFragment;

class ShowDialogTask implements Runnable {

	final TalnolorBaseApp app;
	final NoViewFragment dialog;

	ShowDialogTask(TalnolorBaseApp app, NoViewFragment dialog) {
		this.app = app;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		app.overlayScreen = dialog;
		app.changeScreen(dialog, -1, true);
	}
}
