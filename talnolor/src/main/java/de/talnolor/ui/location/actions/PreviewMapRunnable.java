/*
 * Builds a preview map screen for the fragment that owns the delayed load task, attaches a
 * listener that opens the map, and stores the map on that fragment.
 */
package de.talnolor.ui.location.actions;

import de.talnolor.maps.screen.BasicMapScreen;

class PreviewMapRunnable implements Runnable {
    final DelayedLoadTask host;

    PreviewMapRunnable(DelayedLoadTask host) {
        this.host = host;
    }

    @Override
    public void run() {
		BasicMapScreen map = new BasicMapScreen("preview", host.owner.talnolorContext, null);
		map.initialize();
		map.setListener(new MapOpenClickListener(host.owner));
		host.owner.mapScreen = map;
		// The map is shown only when the owner's view has been created and still exists; otherwise
		// it is only stored on the owner.
		if (host.owner.viewCreated && host.owner.getView() != null) {
			host.owner.showMap();
		}
    }
}
