/*
 * Adds a cancel-kind dialog button to the host fragment's menu at construction and, when that
 * button is chosen, shows the host's source target with its result target.
 */
package de.talnolor.ui.location.actions;

import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

class SelectionListener extends ActionPage {
    final StationInfoFragment host;
    private final DialogButton selection = new DialogButton("",
			DialogButton.kindCancel, 1);

	public SelectionListener(StationInfoFragment host) {
		super(host.talnolorContext, host);
		this.host = host;
		host.addMenuItem(selection);
	}

	@Override
	public void onAction(DialogButton item, TalnolorFragment page) {
		// The base handling runs first for every action; the extra show call follows only for this
		// class's own button, compared by identity.
		super.onAction(item, page);
		if (item == selection) {
            host.talnolorContext.getApp().show(host.sourceTarget,
			 host.resultTarget, 9);
		}
	}
}
