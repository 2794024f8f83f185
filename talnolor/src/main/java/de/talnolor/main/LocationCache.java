/*
 * Keeps a persistent cache of locations keyed by name in the "bhflist" preferences, with per-entry
 * access times in "bhftime" and a ring of temporary-location names in "temploc". loadStations
 * fills the list from the bundled "station" properties text, but only while the list is empty.
 * getLocation and saveLocation read and write entries and refresh their timestamps. Changes to the
 * list advance lastListUpdate, and timestamp writes advance lastTimeUpdate. getUpdateTime combines
 * the two so callers can tell whether cached data changed. All state is static, so one cache is
 * shared by the whole process.
 */
package de.talnolor.main;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.data.Location2;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.TimeProvider;

import java.util.Hashtable;
import java.util.Iterator;

public class LocationCache {
    /**
     * Both start at 1. Writes set them to the current time, and getUpdateTime lowers them to now
     * if the clock has gone back.
     */
    private static long lastListUpdate = 1;
    private static long lastTimeUpdate = 1;

    public static void loadStations(Context saveCon) {
        Preferences prefs = AppStorage.getPreferences("bhflist");
        // Seeding happens only while the list is empty, so entries saved later are never
        // overwritten by the bundled data.
        if (prefs.isEmpty()) {
            String value = AppHelper.readPropertiesString(saveCon, "station");

            if (value != null) {
                int pos;
                String key = "";
                StringBuilder b = new StringBuilder(50);
                final Hashtable<String, String> stationData = new Hashtable<>();
                final char newLine = '\n';
                // Each line holds "key\u00a7value"; further '\u00a7' in the value stand for line breaks
                for (pos = 0; pos < value.length(); pos++) {
                    final char c = value.charAt(pos);
                    // Only the first '§' on a line ends the key; any later ones stay in the buffer
                    // as part of the value.
                    if ((c == '\u00a7') && key.equals("")) {
                        key = b.toString().trim();
                        b.setLength(0);
                    } else if (c == newLine) {
                        // Trimming happens before the replace, so converted breaks at either end
                        // survive. For example, the line "12§Main St§Hall" gives key "12" and
                        // value "Main St\nHall".
                        String data = b.toString().trim().replace('\u00a7', '\n');
                        b.setLength(0);
                        // Lines with an empty key or value are skipped, including lines with no
                        // separator at all. A last line without a trailing newline is never
                        // stored, because entries are only written on '\n'.
                        if ((key.length() > 0) && (data.length() > 0)) {
                            // Everything from the first 'µ' onward is cut from the key, so
                            // "12µabc" is stored under "12".
                            int index = key.indexOf('\u00b5');
                            if (index != -1) {
                                key = key.substring(0, index);
                            }
                            stationData.put(key, data);
                        }
                        // Reset whether or not the line was stored, so the next line's first
                        // separator starts a new key.
                        key = "";
                    } else {
                        b.append(c);
                    }
                }
                prefs.putAll(stationData);
            }
            // Runs even when the properties text is missing, so the empty-list check still counts
            // as a list change.
            lastListUpdate = TimeProvider.getInstance().currentTimeMillis();
        }
    }

    /**
     * A hit is returned as is. On a miss, an access time is still recorded for the id, which moves
     * lastTimeUpdate.
     */
    public static Location2 getLocation(String bhfNr) {
        Location2 loc = getCachedLocation(bhfNr);

        if (loc == null) {
            markTimestamp(bhfNr);
        }
        return loc;
    }

    /**
     * Returns null for a null id without touching storage. Otherwise the stored string, which may
     * be null, goes to Location2.parse.
     */
    public static Location2 getCachedLocation(String bhfNr) {
        if (bhfNr == null) {
            return null;
        }
        Preferences stations = AppStorage.getPreferences("bhflist");
        String str = stations.get(bhfNr);
        return Location2.parse(bhfNr, str);
    }

    public static void saveLocation(Location2 bhf) {
        saveLocation(bhf, TimeProvider.getInstance().currentTimeMillis());
    }

    /**
     * When MAX_TMPLOC is positive, temporary locations are also recorded in a ring of slots "0" to
     * maxTemp-1, with "counter" holding the next slot. With maxTemp 3 and counter "2", the name
     * goes into slot "2" and counter becomes "0".
     */
    public static void saveLocation(Location2 bhf, long timeStamp) {
        Preferences stations = AppStorage.getPreferences("bhflist");
        int maxTemp = AppSettings.getInstance().getInt("MAX_TMPLOC", 0);
        if ((maxTemp > 0) && bhf.isTemporary()) {
            Preferences tmLocStations = AppStorage.getPreferences("temploc");
            String sCurrCount = tmLocStations.get("counter");
            // A non-numeric counter makes parseInt throw. The modulo keeps the slot in range even
            // if MAX_TMPLOC has shrunk since the counter was written.
            int currCount = (sCurrCount != null) ? Integer.parseInt(sCurrCount) : 0;
            int currPos = currCount % maxTemp;

            String id = tmLocStations.get(currPos + "");
            // The name being displaced is looked up first; if it is no longer cached, this marks
            // its timestamp.
            if (id != null) {
                getLocation(id);
            }
            tmLocStations.put(currPos + "", bhf.getName());

            currPos++;
            tmLocStations.put("counter", "" + (currPos % maxTemp));
        }

        // The entry is written whether or not it is temporary, keyed by name, and its timestamp is
        // set to the given value rather than to now.
        stations.put(bhf.getName(), bhf.toStorageString());
        storeTimestamp(bhf.getName(), timeStamp);

        lastListUpdate = TimeProvider.getInstance().currentTimeMillis();
    }

    /**
     * Removes both the entry and its timestamp; the "temploc" ring is left untouched.
     */
    public static void removeLocation(Location2 bhf) {
        Preferences liste = AppStorage.getPreferences("bhflist");
        Preferences time = AppStorage.getPreferences("bhftime");
        liste.remove(bhf.getName());
        time.remove(bhf.getName());
        lastListUpdate = TimeProvider.getInstance().currentTimeMillis();
    }

    public static String[] getLocationIds() {
        Preferences stations = AppStorage.getPreferences("bhflist");
        // The array is sized from size() before iterating, so it relies on getKeys() yielding
        // exactly that many keys.
        String[] list = new String[stations.size()];
        Iterator<String> it = stations.getKeys().iterator();
        int i = 0;
        while (it.hasNext()) {
            list[i++] = it.next();
        }
        return list;
    }

    /**
     * With included=true, timestamp-only changes also count. For example, a list time of 100 and a
     * time-table time of 250 give 250, or 100 when included is false.
     */
    public synchronized static long getUpdateTime(boolean included) {
        long now = TimeProvider.getInstance().currentTimeMillis();
        lastListUpdate = Math.min(lastListUpdate, now);
        lastTimeUpdate = Math.min(lastTimeUpdate, now);

        return included ? Math.max(lastListUpdate, lastTimeUpdate) : lastListUpdate;
    }

    public static long getTimestamp(String bhfNr) {
        Preferences timestamps = AppStorage.getPreferences("bhftime");

        // Returns 0 for an unknown id. A stored value that is not a number makes parseLong throw.
        return timestamps.contains(bhfNr) ? Long.parseLong(timestamps.get(bhfNr)) : 0;
    }

    private static void markTimestamp(String bhfNr) {
        storeTimestamp(bhfNr, TimeProvider.getInstance().currentTimeMillis());
    }

    private static void storeTimestamp(String bhfNr, long timeStamp) {
        Preferences timestamps = AppStorage.getPreferences("bhftime");
        timestamps.put(bhfNr, String.valueOf(timeStamp));

        // Set to the current time, not to timeStamp, so an old timestamp passed to saveLocation
        // still counts as a recent change.
        lastTimeUpdate = TimeProvider.getInstance().currentTimeMillis();
    }
}
