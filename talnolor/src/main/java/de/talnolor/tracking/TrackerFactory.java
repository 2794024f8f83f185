/*
 * Builds the tracker list from two parallel resource arrays, tracker types and XML mapping
 * resource names, matched by index. Each usable entry goes by type to an add method, which may
 * read a per-type setting such as an ID or URL. That setting's index is the number of earlier
 * entries of the same type. Google, Piwik and Firebase classes are loaded by name through
 * reflection, so their libraries need not be on the classpath. Trackers that name the same mapping
 * file share one parsed DefinitionStore.
 */
package de.talnolor.tracking;

import android.content.Context;
import android.util.Log;

import de.talnolor.android.R;
import de.talnolor.app.config.tracking.DefinitionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TrackerFactory {

    /**
     * Returns an empty list when the two arrays differ in length. Otherwise a bad entry is logged
     * and skipped while the rest are still built.
     */
    static List<BaseTracker> createTrackers(Context context) {
        // new empty list of trackers
        HashMap<Integer, DefinitionStore> definitions = new HashMap<>();
        ArrayList<BaseTracker>  trackers = new ArrayList<>();
        String[] configs = context.getResources().getStringArray(R.array.haf_configured_trackers);
        String[] mappings = context.getResources().getStringArray(R.array.haf_tracking_mapping);
        if (configs.length != mappings.length) {
            Log.e("TRACKING", "Mismatch: No. of configured trackers != no. of mapping configs! No trackers initialized!");
        }
        else {
            // Each counter picks the index into that type's settings arrays. For example, the
            // second "http" entry reads haf_http_tracker_urls[1], whatever its position in
            // configs. "simple" needs no settings, so it has no counter.
            int firebaseCount = 0, gaCount = 0, piwikCount = 0, httpCount = 0;
            for (int i = 0; i < configs.length; i++) {
                final String type =  configs[i];
                final String mapping = mappings[i];
                if (mapping == null || "".equals(mapping)) {
                    Log.e("TRACKING", "No mapping file specified for tracker " + type + "[" + i +"]");
                    continue;
                }
                // getIdentifier returns 0 when no xml resource of that name exists in the app
                // package.
                int mappingFile = context.getResources().getIdentifier(mapping, "xml", context.getPackageName());
                if (mappingFile == 0) {
                    Log.e("TRACKING", "No such mapping file: " + mapping + ".xml for tracker: " + type + "[" + i +"]");
                }
                else {
                    switch (type) {
                        case "simple":
                            addSimpleTracker(trackers, definitions, context, mappingFile);
                            break;
                        case "google":
                            // Post-increment passes the count before this entry. The counter
                            // advances even if the add fails, so later entries of the type keep
                            // their own index.
                            addGoogleTracker(trackers, definitions, context, gaCount++, mappingFile);
                            break;
                        case "piwik":
                            addPiwikTracker(trackers, definitions, context, piwikCount++, mappingFile);
                            break;
                        case "http":
                            addHttpTracker(trackers, definitions, context, httpCount++, mappingFile);
                            break;
                        case "firebase":
                            addFirebaseTracker(trackers, definitions, context, firebaseCount++, mappingFile);
                            break;
                        default:
                            Log.e("TRACKING", "Unknown tracker type: " + type);
                    }
                }
            }
        }
        // return list
        return trackers;
    }

    private static void addFirebaseTracker(List<BaseTracker> trackers, Map<Integer, DefinitionStore> definitions, Context context, int current, int mappingFile) {
        // check if there already is another firebase tracker
        if (current >= 1) {
            Log.e("TRACKING", "Only one FirebaseTracker instance allowed");
            return;
        }
        // we want to support firebase analytics only if the dependencies are installed
        // so there is no strict dependency to the required libraries
        try {
            // Needs a class implementing FirebaseTrackerContract with a constructor taking
            // Context. Any failure, such as a missing class, wrong type or throwing constructor,
            // is caught and logged, and startup goes on without it.
            Class<?> type = Class.forName("de.talnolor.tracking.FirebaseTracker");
            FirebaseTrackerContract delegate = type.asSubclass(FirebaseTrackerContract.class).getConstructor(Context.class).newInstance(context);
            trackers.add(new FirebaseTrackerAdapter(context, delegate, loadDefinition(definitions, context, mappingFile)));
        } catch (Exception e) {
            Log.e("TRACKING", "No valid tracking library for Firebase Analytics", e);
        }
    }

    private static void addSimpleTracker(List<BaseTracker> trackers, Map<Integer, DefinitionStore> definitions, Context context, int mappingFile) {
        trackers.add(new TrackerAdapter(context, new SimpleUsageTracker(), loadDefinition(definitions, context, mappingFile)));
    }

    private static void addGoogleTracker(List<BaseTracker> trackers, Map<Integer, DefinitionStore> definitions, Context context, int current, int mappingFile) {
        // we want to support google analytics only if the dependencies are installed
        // so there is no strict dependency to the required libraries
        try {
            // Fewer IDs than google entries throws ArrayIndexOutOfBoundsException, which is
            // reported by the first catch. The compiler requires that catch to stay ahead of the
            // general one.
            String gaTrackingId = context.getResources().getStringArray(R.array.haf_google_analytics_ids)[current];
            Class<?> type = Class.forName("de.talnolor.tracking.GoogleAnalyticsUsageTracker");
            // The loaded class must implement UsageTracker and offer a (Context, String)
            // constructor.
            UsageTracker delegate = type.asSubclass(UsageTracker.class).getConstructor(Context.class, String.class).newInstance(context, gaTrackingId);
            trackers.add(new TrackerAdapter(context, delegate, loadDefinition(definitions, context, mappingFile)));
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("TRACKING", "No tracking ID specified for GA Tracker [" + current + "]", e);
        } catch (Exception e) {
            Log.e("TRACKING", "No valid tracking library for Google Analytics", e);
        }
    }

    private static void addPiwikTracker(List<BaseTracker> trackers, Map<Integer, DefinitionStore> definitions, Context context, int current, int mappingFile) {
        // we want to support piwik only if the dependencies are installed
        // so there is no strict dependency to the required libraries
        try {
            String piwikUrl = context.getResources().getStringArray(R.array.haf_piwik_urls)[current];
            // The URL and site ID arrays are read at the same index, so each needs an entry for
            // every piwik tracker.
            int piwikSiteId = context.getResources().getIntArray(R.array.haf_piwik_ids)[current];
            Class<?> type = Class.forName("de.talnolor.tracking.PiwikUsageTracker");
            // Constructor lookup uses int.class, so the target must declare a primitive int
            // parameter, not Integer.
            UsageTracker delegate = type.asSubclass(UsageTracker.class).getConstructor(Context.class, String.class, int.class).newInstance(context, piwikUrl, piwikSiteId);
            trackers.add(new TrackerAdapter(context, delegate, loadDefinition(definitions, context, mappingFile)));
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("TRACKING", "No URL or Site ID specified for Piwik Tracker [" + current + "]", e);
        } catch (Exception e) {
            Log.e("TRACKING", "No valid tracking library for Piwik", e);
        }
    }

    private static void addHttpTracker(List<BaseTracker> trackers, Map<Integer, DefinitionStore> definitions, Context context, int current, int mappingFile) {
        try {
            // A URL array shorter than the number of http entries is logged, and that tracker is
            // skipped.
            String url = context.getResources().getStringArray(R.array.haf_http_tracker_urls)[current];
            trackers.add(new TrackerAdapter(context, new HttpUsageTracker(context, url), loadDefinition(definitions, context, mappingFile)));
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("TRACKING", "No URL specified for http Tracker [" + current + "]", e);
        }
    }

    /**
     * The cache lives only for one createTrackers call, so trackers that name the same resource ID
     * share one store instance.
     */
    private static DefinitionStore loadDefinition(Map<Integer, DefinitionStore> cache, Context context, int mappingFile) {
        DefinitionStore store;
        if (cache.containsKey(mappingFile)) {
            store = cache.get(mappingFile);
        }
        else {
            // create mapping and put it into the map
            store = new DefinitionStore(context.getResources().getXml(mappingFile));
            cache.put(mappingFile, store);
        }
        return store;
    }
}
