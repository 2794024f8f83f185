/*
 * Shows the given licence text in an HtmlDialog titled with the legal-info string.
 * MainMenu.handleButton binds it to the licence link of the page built from URL_IMPRESSUM_SERVER.
 * Unlike the other two licence runnables, it leaves the static zoom flag untouched.
 */
package de.talnolor.main;

import de.talnolor.android.R;
import de.talnolor.framework.HtmlDialog;

class LegalTextRunnable implements Runnable {
	final MainMenu outer;
	final String legalText;
	LegalTextRunnable(MainMenu outer, String legalText) {
		this.outer = outer;
		this.legalText = legalText;
	}
	@Override
	public void run() {
        HtmlDialog dialog = new HtmlDialog(outer.app, outer.app.getContext()
    		.getResources().getString(R.string.haf_info_legal),
    			legalText, new DialogCallback(outer.app, outer.app.getApp()
    			.getCurrentScreen(true), null, 9), 0);
        outer.app.getApp().showDialog(dialog);
	}
}
