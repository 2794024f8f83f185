/*
 * Opens a line detail screen when a line status entry is clicked.
 */
package de.talnolor.ui.location.actions;

import android.view.View;

import de.talnolor.data.linestatus.LineStatus;
import de.talnolor.ui.location.lines.LineStatusClickCallback;
import de.talnolor.ui.lookup.LineInfoScreen;

class ItemClickHandler implements LineStatusClickCallback {
    final StationInfoFragment host;

    ItemClickHandler(StationInfoFragment host) {
        this.host = host;
    }

    @Override
    public void onLineClick(View listItem, LineStatus item) {
		LineInfoScreen lis = new LineInfoScreen(host.talnolorContext,
				host.resultTarget, item);
		// The same result target is passed both to the new screen and to show, together with
		// request code 7.
		host.talnolorContext.getApp().show(lis, host.resultTarget, 7);
    }
}
