/*
 * Saves the current connection request's start, target, time, direction and, optionally, its full
 * parameter string in the preferences group "ConnectionRequest", and rebuilds a ConnectionRequest
 * from them when constructed. Both constructors may first drop the stored time and then call
 * loadOptions. loadOptions takes the first source that gives a request: the "rp" string when
 * REQUEST_KEEP_OPTIONS is on, else a RequestSnapshot, else the separate keys. setOptions replaces
 * the held request and writes every field back, so a later store instance reads the same values.
 */
package de.talnolor.data.request.connection;

import de.talnolor.app.SettingsBase;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.main.LocationCache;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.storage.RequestSnapshot;
import de.talnolor.utils.StringUtil;

public class ConnectionRequestStore {

	/**
	 * Static and shared by every instance, so the stored time is removed only by the first store
	 * created while this class is loaded; later stores keep times saved after that.
	 */
	private static boolean nowModeLogged = false;
	
	private ConnectionRequest options;
	private final Preferences log;
	
	public ConnectionRequestStore() {
	    log = AppStorage.getPreferences("ConnectionRequest");
	    
	    if (!nowModeLogged) {
	        boolean reqNowSetsNowMode = SettingsBase.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true);
	        if (reqNowSetsNowMode) {
	            // With the key gone and this setting true, loadTime starts from null and finds no
	            // stored value, so the first request has no fixed time.
	            log.remove("time");
	        }
	        nowModeLogged = true;
	    }
	    	    
	    loadOptions();
	}
	
	public ConnectionRequestStore(boolean departure) {
	    log = AppStorage.getPreferences("ConnectionRequest");

        if (!nowModeLogged) {
            boolean reqNowSetsNowMode = SettingsBase.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true);
            if (reqNowSetsNowMode) {
                log.remove("time");
            }
            nowModeLogged = true;
        }
        
	    // Written before loadOptions so that loadDeparture returns the direction passed in, not
	    // the previously saved one.
	    log.put("departure", "" + departure);
	    
	    loadOptions();
	}
	
	public ConnectionRequest getOptions() {
		return options;
	}
	
	public void setOptions(ConnectionRequest options) {
		this.options = options;
		saveStart();
		saveEnd();
		saveDeparture();
		saveTime();
		saveOptions();
	}
	
	private void loadOptions() {
	    boolean rememberOptions =
			SettingsBase.getInstance().getBoolean("REQUEST_KEEP_OPTIONS", false);
		if (rememberOptions) {
			// With REQUEST_KEEP_OPTIONS on and no "rp" entry, options stays null and the fallback
			// below builds the request from the separate keys.
			String vn = log.get("rp");
			if (vn != null) {
				options = new ConnectionRequest(StringUtil
						.parseMap(vn));
				options.setRequestTime(loadTime());
				options.setDeparture(loadDeparture());
			}
		} else if (RequestSnapshot.isAvailable()) {
			// The snapshot's request keeps its own options, but start, target, time and direction
			// are overwritten with the stored values, which may be null.
			RequestSnapshot reqSnap = new RequestSnapshot();
			if (reqSnap.hasStored()) {
				ConnectionRequest request =
						reqSnap.getStored().toConnectionRequest();
				request.setStartLocation(loadStart());
				request.setTarget(loadEnd());
				request.setRequestTime(loadTime());
				request.setDeparture(loadDeparture());
				options = request;
			}
		}
		
		// Reached when neither branch produced a request, so getOptions never returns null after
		// construction.
		if (options == null) {
            options = new ConnectionRequest(loadStart(), loadEnd(), loadTime(), loadDeparture());
        }        
	}
	
	public void saveOptions() {
	    boolean rememberOptions = SettingsBase.getInstance().getBoolean("REQUEST_KEEP_OPTIONS", false);
		// Nothing is written when REQUEST_KEEP_OPTIONS is off, so an older "rp" entry stays in
		// place.
		if (rememberOptions) {
			options.setVnParameter(null,true);
			log.put("rp", options.getVnParameter());
		}
	}
	
	/**
	 * Returns null when no id is stored or the id is no longer in LocationCache; in both cases the
	 * key is removed, so a stale id is not looked up again.
	 */
	private Location2 loadStart() {
		String id = log.get("beginn");
		Location2 res = null;
		if (id != null) {
			res = LocationCache.getCachedLocation(id);
		}
		if (res == null) {
			log.remove("beginn");
		}
		return res;
	}
	
	private Location2 loadEnd() {
		String id = log.get("ende");
		Location2 res = null; 
		if (id != null) {
			res = LocationCache.getCachedLocation(id);
		}
		if (res == null) {
			log.remove("ende");
		}
		return res;
	}
	
	private DateTime loadTime() {
	    final String time = "time";
	    DateTime res = null;
        
        // The default depends on this setting: null when it is true, the current time when it is
        // false; the stored value below can replace it.
        boolean reqNowSetsNowMode = SettingsBase.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true);
        if (!reqNowSetsNowMode) {
            res = new DateTime();
        }
        
	    String storedMillis = log.get(time);
	    if (storedMillis != null) {
	        boolean onStartSetCurrentSearchTime =
	              SettingsBase.getInstance().getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCH_TIME", false);

	        // When REQUEST_ON_START_SET_CURRENT_SEARCH_TIME is on, the stored time is ignored and
	        // the default above is returned.
	        if (!onStartSetCurrentSearchTime) {            
	            DateTime reqTime = new DateTime();	                
	            boolean onStartSetCurrentSearchtimeIfPast =
	                    SettingsBase.getInstance().getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCHTIME_IF_PAST", false);

	            // Example: a stored 1000 ms and a current 5000 ms give the current time; a stored
	            // 9000 ms would be used instead.
	            if (onStartSetCurrentSearchtimeIfPast) {
	                // the saved time is only used if it is still in the future
	                DateTime savedReqTime = new DateTime();
	                // A stored value that is not a number makes parseLong throw
	                // NumberFormatException out of the constructor.
	                savedReqTime.setMillis(Long.parseLong(storedMillis));
	                if (savedReqTime.getMillis() > reqTime.getMillis()) {
	                    reqTime = savedReqTime;
	                }
	            } else {
    		        reqTime.setMillis(Long.parseLong(storedMillis));
	            }
	            res = reqTime;
	        }        
	    }
	    
	    return res;
	}
	
	/**
	 * With no stored direction, the request counts as a departure search.
	 */
	private boolean loadDeparture() {
		if (log.contains("departure")) {
			return Boolean.parseBoolean(log.get("departure"));
		} else {
			return true;
		}
	}
	
	/**
	 * A null start removes the key; a start whose id is not found in LocationCache leaves the
	 * previously stored id unchanged.
	 */
	public void saveStart() {
		if (options.getStartLocation() == null) {
			log.remove("beginn");
		} else if (null != LocationCache.getCachedLocation(options.getStartLocation().getId()) ) {
			log.put("beginn", options.getStartLocation().getId());
		}
	}
	
	public void saveEnd() {
		if (options.getTarget() == null) {
			log.remove("ende");
		} else if (null != LocationCache.getCachedLocation(options.getTarget().getId()) ) {
			log.put("ende", options.getTarget().getId());
		}
	}
	
	/**
	 * The value stored is what loadTime reads back with setMillis; a null time removes the key, so
	 * the next load uses the default.
	 */
	public void saveTime() {
	    final String time = "time";
	    
	    if (options.getRequestTime() != null) {
	        log.put(time, String.valueOf(options.getRequestTime().getTime()));
        } 
        else { 
            log.remove(time);
        }	    
	}
	
	/**
	 * Stored as the text "true" or "false", which loadDeparture reads with Boolean.parseBoolean.
	 */
	public void saveDeparture() {
		log.put("departure", "" + options.isDeparture());
	}
	
}
