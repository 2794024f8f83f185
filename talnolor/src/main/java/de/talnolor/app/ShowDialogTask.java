package de.talnolor.app;

import de.talnolor.framework.DialogScreen;

class ShowDialogTask implements Runnable {

	final TalnolorBaseApp app;
	final DialogScreen dialog;

	ShowDialogTask(TalnolorBaseApp app, DialogScreen dialog) {
		this.app = app;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// The dialog is recorded as overlay before the switch and shown with transition -1 as a
		// dialog.
		app.overlayScreen = dialog;
		app.changeScreen(dialog, -1, true);
	}
}
