package de.talnolor.data.update;

import de.talnolor.data.favorite.ConnectionList;
import de.talnolor.data.favorite.FavoriteEntry;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.RelationStore;

/**
 * Brings the stored data up to the present version of the app: every history, favorite and
 * relation entry is read and written again in the present form. Entries that cannot be read any
 * more are dropped.
 */
public class DataUpdater {

	public void update() {
		rewrite(FavoriteManager.getLocationHistory());
		rewrite(FavoriteManager.getConnectionHistory());
		rewrite(FavoriteManager.getStationTableHistory());
		rewrite(RelationStore.getConnectionRelations());
		rewrite(RelationStore.getStationTableRelations());
	}

	private void rewrite(ConnectionList list) {
		list.refresh(0, true);
		for (FavoriteEntry entry : list.getEntries()) {
			list.update(entry);
		}
	}
}
