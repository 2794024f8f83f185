package de.talnolor.utils;

import android.content.Context;

import de.talnolor.data.Connection;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.ConnectionHistoryStore;
import de.talnolor.data.favorite.ConnectionItem;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.FavoriteStore;
import de.talnolor.data.favorite.HistoryEntry;
import de.talnolor.data.favorite.LocationHistoryStore;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.takemethere.StopList;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.net.RequestHelper;
import de.talnolor.net.request.RequestConfiguration;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Revitalizes stored locations and connection requests and keeps the history, favourite and stop list stores up to date.
 *
 * A revitalized location is either VALID, UPDATE or BROKEN:
 * In case of UPDATE, the new location replaces the old one and takes over its meta informations,
 * in case of BROKEN, the location is removed from the history.
 */
public class JourneyRevitalizer {

	/**
	 * Entries are cast to ConnectionItem here and to HistoryEntry in journeyCache, so each store
	 * must hold only that type.
	 */
	private final FavoriteStore connectionCache;
	private final FavoriteStore journeyCache;

	public JourneyRevitalizer(FavoriteStore connectionCache, FavoriteStore journeyCache) {
		this.connectionCache = connectionCache;
		this.journeyCache = journeyCache;
	}

	public JourneyRevitalizer() {
		this(new ConnectionHistoryStore(),
				new LocationHistoryStore());
	}

	/**
	 * Function that updates metainformations of an Location Object and replaces the HistoryEntry the old location is stored in,
	 * keeping its time and sortable value.
	 *
	 * @param realPK         the PK of the HistoryEntry
	 * @param transfareEntry the old location
	 * @param serverEntry    the new Loc fetched from the Response
	 * @param afterLocate    if true, the alias of the old location is copied to the new one
	 * @param useTransfare   if true, the remark of the old location is copied to the new one
	 */
	public void updateLocationEntry(String realPK, Location2 transfareEntry, Location2 serverEntry, boolean afterLocate, boolean useTransfare) {
		// serverEntry is changed in place when alias or remark is copied onto it.
		HistoryEntry currentEntry = (HistoryEntry) journeyCache.getEntry(realPK);

		//In case the entry doesnt exist, cancel.
		if (transfareEntry == null || currentEntry == null)
			return;

		// Timestamp and sortable flag are carried over so the replacement keeps the old entry's
		// place in the history.
		boolean sortableValue = currentEntry.isSortable();
		long time = currentEntry.getTimestamp();
		if (transfareEntry.getAlias() != null && !transfareEntry.getAlias().isEmpty()) {
			if (afterLocate == true) {
				serverEntry.setAlias(transfareEntry.getAlias());
			}
		}

		if (transfareEntry.getRemark() != null && !transfareEntry.getRemark().isEmpty()) {
			if (useTransfare == true) {
				serverEntry.setRemark(transfareEntry.getRemark());
			}
		}

		HistoryEntry replacementEntry = new HistoryEntry(serverEntry);
		replacementEntry.setTimestamp(time);
		replacementEntry.setSortable(sortableValue);

		// The old key is removed first. If an entry already exists under the new location's key,
		// that entry is kept and the replacement is dropped.
		journeyCache.removeEntry(realPK);
		if (journeyCache.getEntry(replacementEntry.getKey()) == null)
			journeyCache.addEntry(replacementEntry);
		return;
	}

	/**
	 * Function for storing a location into the stop list item with the given key
	 *
	 * @param key unique identifier
	 * @param val location to store
	 */
	public void storeLocation(String key, Location2 val) {
		// An item must already exist for key, because the result is used without a null check.
		TakeMeThereItem takeMeThere = StopList.getInstance().getItem(key);
		takeMeThere.setLocation(val);
		StopList.getInstance().putItem(takeMeThere.getKey(), takeMeThere);
	}

	/**
	 * The alias is copied only when it is non-empty. newLocation is changed in place, and the same
	 * request object is returned. updateTarget and updateVia follow the same rule.
	 */
	public ConnectionRequest updateOrigin(ConnectionRequest targetConnection, Location2 oldLocation, Location2 newLocation) {
		if (oldLocation.getAlias() != null && !oldLocation.getAlias().isEmpty()) {
			newLocation.setAlias(oldLocation.getAlias());
		}
		targetConnection.setStartLocation(newLocation);
		return targetConnection;
	}

	public ConnectionRequest updateTarget(ConnectionRequest targetConnection, Location2 oldLocation, Location2 newLocation) {

		if (oldLocation.getAlias() != null && !oldLocation.getAlias().isEmpty()) {
			newLocation.setAlias(oldLocation.getAlias());
		}
		targetConnection.setTarget(newLocation);
		return targetConnection;
	}

	public ConnectionRequest updateVia(ConnectionRequest targetConnection, Location2 oldLocation, Location2 newLocation, int index) {
		if (oldLocation.getAlias() != null && !oldLocation.getAlias().isEmpty()) {
			newLocation.setAlias(oldLocation.getAlias());
		}
		targetConnection.setViaLocation(index, newLocation);
		return targetConnection;
	}

	/**
	 * Function for replacing the connection cache entry stored under realPK with an entry for the given request,
	 * keeping the meta informations of the old entry
	 *
	 * @param realPK unique identifier
	 * @param val request object to store
	 */
	public void storeConnection(String realPK, ConnectionRequest val) {
		// The entry's title is its key, so an unchanged title means the request is already stored
		// under realPK.
		boolean isZbid = FavoriteManager.checkConnection(val, true);
		ConnectionItem entryFromRepo = new ConnectionItem(val, isZbid, true);

		//Nothing to do if the entry is stored under the same key.
		if (realPK.equals(entryFromRepo.getTitle()))
			return;
		//Else replace the old entry and persist its metainformations
		ConnectionItem currentEntry = (ConnectionItem) connectionCache.getEntry(realPK);

		if (currentEntry == null)
			return;

		// Timestamp, sortable and reverse flags move to the new entry so its position and
		// direction survive the replacement.
		boolean sortableValue = currentEntry.isSortable();
		long time = currentEntry.getTimestamp();
		boolean reverseValue = currentEntry.isReverse();

		entryFromRepo.setTimestamp(time);
		entryFromRepo.setSortable(sortableValue);
		entryFromRepo.setReverse(reverseValue);

		connectionCache.removeEntry(realPK);
		connectionCache.addEntry(entryFromRepo);
		return;
	}

	/**
	 * Function to remove an entry from the location cache.
	 *
	 * @param realPK unique identifier of the entry
	 */
	public void removeSavedLocation(String realPK) {
		journeyCache.removeEntry(realPK);
	}

	/**
	 * Function to remove an entry from the connection cache.
	 *
	 * @param realPK unique identifier of the entry
	 */
	public void removeSavedConnection(String realPK) {
		connectionCache.removeEntry(realPK);
	}

	/**
	 * Function to remove an item from the stop list.
	 *
	 * @param locationId unique identifier of the item
	 */
	public void removeLocation(String locationId) {
		StopList.getInstance().removeItem(locationId);
	}

	/**
	 * Only locations present in the history are sent for revitalization; others are returned
	 * unchanged. Returns null when the location is BROKEN.
	 */
	public Location2 refreshLocation(Location2 oldLoc, Context context, boolean afterLocate) {

		HistoryEntry currentEntry = new HistoryEntry(oldLoc);
		if (journeyCache.getEntry(currentEntry.getKey()) != null) {

			//  --- prepare history entry request params -------------------------------
			HashMap<String, Location2> historyEntrys = new HashMap<String, Location2>();
			CancelToken historyCancelToken = Cipher.create(context);

			historyEntrys.put(oldLoc.getLocationId(), oldLoc);
			//-- retrieve metadata -------------------------------------------------------
			Vector<Connection> revitalizationInfos = RequestHelper.fetchJourneysByMap(context, historyEntrys, historyCancelToken, null);
			// revitalize returns its results before this line, and the token is only cancelled
			// afterwards.
			historyCancelToken.cancel();

			Location2 response = oldLoc;
			// Results are applied in order to the current response, so a later result acts on the
			// already updated location. VALID leaves it as is.
			for (Connection cxtInfo : revitalizationInfos) {
				if (cxtInfo.getState() == TalnolorDataTypes.RevitalisationState.UPDATE) {
					currentEntry = new HistoryEntry(response);
					updateLocationEntry(currentEntry.getKey(), response, cxtInfo.getLocation(), afterLocate, true);
					response = cxtInfo.getLocation();
					continue;
				}
				//Broken favourite - remove it
				if (cxtInfo.getState() == TalnolorDataTypes.RevitalisationState.BROKEN) {
					currentEntry = new HistoryEntry(response);
					removeSavedLocation(currentEntry.getKey());
					response = null;
					continue;
				}
			}
			return response;
		}
		return oldLoc;
	}

	public ConnectionRequest refreshConnection(ConnectionRequest oldCon, Context context) {

		// The copy keeps the request as it was, for saveConnection or replaceConnection. oldCon
		// itself is changed and returned.
		ConnectionRequest oldConnection = new ConnectionRequest(oldCon);

		// --- prepare history entry request params -------------------------------
		HashMap<String, Location2> historyEntrys = new HashMap<String, Location2>();
		CancelToken historyCancelToken = Cipher.create(context);

		// Keys carry the role as a prefix and the name after it. Start and target therefore never
		// collide, even when their names match.
		historyEntrys.put("rp_start$$" + oldCon.getStartLocation().getName(), oldCon.getStartLocation());

		historyEntrys.put("rp_target$$" + oldCon.getTarget().getName(), oldCon.getTarget());

		for (int i = 0; i < oldCon.getViaCount(); i++) {
			if (oldCon.getViaLocation(i) != null)
				historyEntrys.put("rp_via$$" + i + "§" + oldCon.getViaLocation(i).getName(), oldCon.getViaLocation(i));

		}
		//-- retrieve metadata -------------------------------------------------------
		Vector<Connection> revitalizationInfos = RequestHelper.fetchJourneysByMap(context, historyEntrys, historyCancelToken, null);
		historyCancelToken.cancel();

		boolean connectionInvalidated = false;
		boolean reviveRequired = false;

		for (Connection cxtInfo : revitalizationInfos) {
			// Check whether new locations were available.
			if (cxtInfo.getState() != TalnolorDataTypes.RevitalisationState.VALID) {
				if (cxtInfo.getState() == TalnolorDataTypes.RevitalisationState.UPDATE) {
					// In case of update, the previously stored location should be replaced with a new one,
					// to be up to date in the next request.
					reviveRequired = true;
					if (cxtInfo.getKey().startsWith("rp_start$$")) {
						// Start entry was revalidated.
						updateLocationEntry(new HistoryEntry(oldCon.getStartLocation()).getKey(),oldCon.getStartLocation(), cxtInfo.getLocation(), false, true);
						oldCon.setStartLocation(cxtInfo.getLocation());
					} else if (cxtInfo.getKey().startsWith("rp_target$$")) {
						// Target entry was revalidated.
						updateLocationEntry(new HistoryEntry(oldCon.getTarget()).getKey(),oldCon.getTarget(), cxtInfo.getLocation(), false, true);
						oldCon.setTarget(cxtInfo.getLocation());
					} else if (cxtInfo.getKey().startsWith("rp_via$$")) {
						// Via entry was revalidated.
						String viaParts = cxtInfo.getKey().replace("rp_via$$", "");
						// "rp_via$$2§Hbf" becomes "2§Hbf", then "2". Taking part 0 tolerates a "§"
						// inside the name.
						viaParts = viaParts.split("§")[0];

						int viaPosition = Integer.valueOf(viaParts);
						updateLocationEntry(new HistoryEntry(oldCon.getViaLocation(viaPosition)).getKey(),oldCon.getViaLocation(viaPosition), cxtInfo.getLocation(), false, true);
						oldCon.setViaLocation(viaPosition, cxtInfo.getLocation());
					}
				} else if (cxtInfo.getState() == TalnolorDataTypes.RevitalisationState.BROKEN) {
					// If revalidation was not possible remove this locations from the history and the connection.
					connectionInvalidated = true;
					if (cxtInfo.getKey().startsWith("rp_start$$")) {
						removeSavedLocation(new HistoryEntry(oldCon.getStartLocation()).getKey());
						oldCon.setStartLocation(null);
					} else if (cxtInfo.getKey().startsWith("rp_target$$")) {
						removeSavedLocation(new HistoryEntry(oldCon.getTarget()).getKey());
						oldCon.setTarget(null);
					} else if (cxtInfo.getKey().startsWith("rp_via$$")) {
						String viaParts = cxtInfo.getKey().replace("rp_via$$", "");
						viaParts = viaParts.split("§")[0];

						int viaPosition = Integer.valueOf(viaParts);
						removeSavedLocation(new HistoryEntry(oldCon.getViaLocation(viaPosition)).getKey());
						oldCon.setViaLocation(viaPosition, null);
					}
				}
			}
		}
		// Revive is only called if there was a new location (UPDATE) or the connection
		// could not be revalidated (BROKEN)
		if (connectionInvalidated == true) {
			FavoriteManager.saveConnection(oldConnection, false);
		} else if (reviveRequired == true) {
			FavoriteManager.replaceConnection(oldConnection, oldCon);
		}
		return oldCon;
	}

	/* Takes a List of Connection Entrys, Connection Entrys are Objects holding an ID and an State (Broken, Directly Usable, Exchange Required) */
	public StationBoardRequest reviveRequestState(List<Connection> cxtInfos, HashMap<String, Location2> params, StationBoardRequest oldReq) {

		// result is a snapshot taken before any change, so a BROKEN entry removes the history
		// entry of the start location as it was on entry.
		StationBoardRequest result = new StationBoardRequest(oldReq);
		Location2 newLoc;
		Location2 oldLoc;
		HistoryEntry currEntry;

		for (Connection cxtInfo : cxtInfos) {
			// params must map each result key to the location that was sent. A missing key gives a
			// null oldLoc.
			oldLoc = params.get(cxtInfo.getKey());
			currEntry = new HistoryEntry(oldLoc);
			
			/*EXCHANGE NEEDED*/
			if (cxtInfo.getState() == TalnolorDataTypes.RevitalisationState.UPDATE) {
				newLoc = cxtInfo.getLocation();

				updateLocationEntry(currEntry.getKey(),oldLoc, newLoc, false, true);
				// Every UPDATE replaces the start location. oldReq is changed in place and
				// returned.
				oldReq.setStartLocation(newLoc);
				continue;
			}
			/*BROKEN*/
			if (cxtInfo.getState() == TalnolorDataTypes.RevitalisationState.BROKEN) {
				currEntry = new HistoryEntry(result.getStartLocation());
				removeSavedLocation(currEntry.getKey());
				continue;
			}
		}
		return oldReq;
	}

	// Revitalizes the locations of a favorites connection request.
	// Updated locations replace the old ones, broken locations are removed
	// from the history and the request.
	public synchronized ConnectionRequest revitalizeConnections(List<Connection> cxtInfos, HashMap<String, Location2> params, ConnectionRequest oldCon, Context ctx) {

		// result is an unchanged copy used for matching, while oldCon receives the changes.
		// Results are ignored when the copy lacks a start or target.
		ConnectionRequest result = new ConnectionRequest(oldCon);
		Location2 newLoc;
		Location2 oldLoc;
		HistoryEntry currEntry;
		boolean removeConnection = false;
		boolean reviveRequired = false;

		for (Connection cxtInfo : cxtInfos) {
			oldLoc = params.get(cxtInfo.getKey());
			currEntry = new HistoryEntry(oldLoc);

			// In case of update, the previously stored location should be replaced with a new one,
			// to be up to date in the next request.
			/*EXCHANGE NEEDED*/
			if (cxtInfo.getState() == TalnolorDataTypes.RevitalisationState.UPDATE && result.getStartLocation() != null && result.getTarget() != null) {
				newLoc = cxtInfo.getLocation();
				reviveRequired = true;

				// Matching is by location id, and start is checked before target and vias. The
				// history entry is updated whichever field matched.
				if (result.getStartLocation().getLocationId().equals(oldLoc.getLocationId()))
					oldCon.setStartLocation(newLoc);
				else if (result.getTarget().getLocationId().equals(oldLoc.getLocationId()))
					oldCon.setTarget(newLoc);
				else
					for (int i = 0; i < result.getViaCount(); i++)
						if (result.getViaLocation(i) != null && result.getViaLocation(i).getLocationId().equals(oldLoc.getLocationId()))
							oldCon.setViaLocation(i, newLoc);
				updateLocationEntry(currEntry.getKey(),oldLoc, newLoc, false, true);
				continue;
			}
			// If revalidation was not possible remove this locations from the history and the connection.
			/*BROKEN*/
			if (cxtInfo.getState() == TalnolorDataTypes.RevitalisationState.BROKEN && result.getStartLocation() != null && result.getTarget() != null) {
				removeConnection = true;
				// Matching here is by reference, so params must hold the same objects as the
				// request. An equal copy does not match.
				if (result.getStartLocation() == oldLoc) {
					currEntry = new HistoryEntry(result.getStartLocation());
					removeSavedLocation(currEntry.getKey());
					oldCon.setStartLocation(null);
				} else if (result.getTarget() == oldLoc) {
					currEntry = new HistoryEntry(result.getTarget());
					removeSavedLocation(currEntry.getKey());
					oldCon.setTarget(null);
				} else {
					for (int i = 0; i < result.getViaCount(); i++) {
						if (result.getViaLocation(i) != null && result.getViaLocation(i) == oldLoc) {
							currEntry = new HistoryEntry(result.getViaLocation(i));
							removeSavedLocation(currEntry.getKey());
							oldCon.setViaLocation(i, null);
						}
					}
				}
				continue;
			}
		}

		// Revive is only called if there was a new location (UPDATE) or the connection
		// could not be revalidated (BROKEN)
		if (removeConnection == true) {
			// On removal, the unchanged copy is revitalized again and then saved.
			refreshConnection(result, ctx);
			FavoriteManager.saveConnection(result, false);
		} else {
			if (reviveRequired == true)
				FavoriteManager.replaceConnection(result, oldCon);
		}
		return oldCon;
	}


	/**
	 * Loads locations from a raw resource and stores them, the last one first.
	 *
	 * @param ctx   context used to open the resource
	 * @param resId id of the raw resource
	 */
	public static void loadLocationsFromRaw(Context ctx, int resId) {

		InputStreamReader inputReader = new InputStreamReader(ctx.getResources().openRawResource(resId));
		LocationConverter converter = new LocationConverter();
		new RequestConfiguration();
		List<Location2> locations;
		try {
			locations = converter.parseLocations(inputReader, RequestConfiguration.getDefault());
		} finally {
			StreamUtils.closeQuietly(inputReader);
		}
		Location2 loc;
		// Locations are stored from last to first, at least a millisecond apart. An interrupt only
		// skips the pause, and the thread's interrupted flag is cleared.
		for (int i = locations.size() - 1; i >= 0; i--) {
			loc = locations.get(i);
			FavoriteManager.storeLocation(loc);
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {

			}
		}
		return;
	}

}
