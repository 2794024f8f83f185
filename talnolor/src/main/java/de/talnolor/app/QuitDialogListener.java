/*
 * Dialog button listener that finishes the app through finishApp, whichever button was pressed.
 */
package de.talnolor.app;

import android.content.DialogInterface;

class QuitDialogListener implements DialogInterface.OnClickListener {

	final TalnolorBaseApp app;

	QuitDialogListener(TalnolorBaseApp app) {
		this.app = app;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		app.finishApp();
	}
}
