/*
 * Shows the given licence text in a zoomable HtmlDialog titled with the legal-info string.
 * MainMenu.showInfoDialog registers it as the info dialog's action for its licence link.
 */
package de.talnolor.main;

import de.talnolor.android.R;
import de.talnolor.framework.HtmlDialog;

class LegalTextFlagRunnable implements Runnable {
	final MainMenu outer;
	final String legalText;
	LegalTextFlagRunnable(MainMenu outer, String legalText) {
		this.outer = outer;
		this.legalText = legalText;
	}
	@Override
	public void run() {
		// The flag is static, so setting it here applies to the HtmlDialog class as a whole and
		// not only to this dialog.
		HtmlDialog.zoomEnabled=true;
    	
        HtmlDialog dialog = new HtmlDialog(outer.app, outer.app.getContext()
    		.getResources().getString(R.string.haf_info_legal),
    			legalText, new DialogCallback(outer.app, outer.app.getApp()
    			.getCurrentScreen(true), null, 9), 0);
    	
        outer.app.getApp().showDialog(dialog);
	}
}
