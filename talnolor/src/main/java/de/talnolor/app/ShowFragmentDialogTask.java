/*
 * Turns the fragment into a dialog that is not retained, records it as the overlay screen and then
 * hands it to changeScreen with -1 and true.
 */
package de.talnolor.app;

import de.talnolor.framework.TalnolorFragment;

class ShowFragmentDialogTask implements Runnable {

	final TalnolorBaseApp app;
	final TalnolorFragment fragment;

	ShowFragmentDialogTask(TalnolorBaseApp app, TalnolorFragment fragment) {
		this.app = app;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.setShowsDialog(true);
		fragment.setRetainInstance(false);
		app.overlayScreen = fragment;
		app.changeScreen(fragment, -1, true);
	}
}
