/*
 * Click listener that opens the app settings for the given WebViewActivity, whichever view was
 * clicked.
 */
package de.talnolor.app;

import android.view.View;

import de.talnolor.utils.AppHelper;

class CloseClickListener implements View.OnClickListener {

	final WebViewActivity activity;

	CloseClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppHelper.openAppSettings(activity);
	}
}
