/*
 * Keeps the home screen modules in two ordered lists, visible and hidden, and writes them as
 * comma-joined key and state strings in the preferences named HomeModules. The constructor loads
 * at once: stored strings win, else the configured modules and states are used, and in both cases
 * apply rebuilds the lists and drops keys the configuration does not offer. Callers read copies
 * through getModules and getItems, compare an edited list with hasChanges, and persist it with
 * save, which also rebuilds the lists and can tell the single registered HomeModule listener.
 */
package de.talnolor.home;

import android.content.Context;

import de.talnolor.app.AppConfig;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Order and visibility of the home screen modules. The configuration (HOME_MODULE,
 * HOME_MODULE_STATE) gives the start; the user's order and states are stored.
 */
public class HomeStore {

    private static final String STORAGE = "HomeModules";
    private static final String KEY_MODULES = "modules";
    private static final String KEY_STATES = "states";

    private final Context context;
    private final Preferences storage;
    /**
     * Both lists are cleared and refilled by apply; load may append configured modules after that.
     */
    private final List<HomeEntry> visibleModules = new ArrayList<>();
    private final List<HomeEntry> hiddenModules = new ArrayList<>();
    private HomeModule listener;

    public HomeStore(Context context) {
        this.context = context;
        this.storage = AppStorage.getPreferences(STORAGE);
        load();
    }

    public void setListener(HomeModule listener) {
        this.listener = listener;
    }

    /**
     * The modules shown on the home screen, in their order.
     */
    public List<HomeEntry> getModules() {
        // A copy, so callers can reorder or edit it without changing the store; getItems does the
        // same.
        return new ArrayList<>(visibleModules);
    }

    /**
     * The modules that are not shown, in their order.
     */
    public List<HomeEntry> getItems() {
        return new ArrayList<>(hiddenModules);
    }

    /**
     * Whether the modules and states differ from the stored ones.
     */
    public boolean hasChanges(List<HomeEntry> entries, List<HomeItem> states) {
        // Visible modules first, then hidden ones, the same order save expects. HomeEntry.equals
        // compares keys only, so display names play no part, but order does.
        List<HomeEntry> current = new ArrayList<>(visibleModules);
        current.addAll(hiddenModules);
        if (!current.equals(entries)) {
            return true;
        }
        // states needs an entry for each entry. Example: visible [A,B], hidden [C], entries
        // [A,B,C], states [VISIBLE,INVISIBLE,INVISIBLE]: at i=1 the current state is VISIBLE,
        // which differs, so the result is true.
        for (int i = 0; i < entries.size(); i++) {
            HomeItem currentState = i < visibleModules.size() ? HomeItem.VISIBLE : HomeItem.INVISIBLE;
            if (currentState != states.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the modules with their states (same order), and tells the listener if asked to.
     */
    public void save(List<HomeEntry> entries, List<HomeItem> states, boolean notify) {
        // keys[i] and stateNames[i] stay paired by index; states must be at least as long as
        // entries.
        String[] keys = new String[entries.size()];
        String[] stateNames = new String[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            keys[i] = entries.get(i).getKey();
            stateNames[i] = states.get(i).name();
        }
        // Every key passed in is stored, even one the configuration no longer offers; apply
        // filters only the in-memory lists.
        storage.put(KEY_MODULES, StringUtil.join(keys, ","));
        storage.put(KEY_STATES, StringUtil.join(stateNames, ","));
        // Rebuilds the lists from the same arrays, so getModules reflects the save at once.
        apply(keys, stateNames);
        if (notify && listener != null) {
            listener.onModulesChanged();
        }
    }

    private void load() {
        String storedModules = storage.get(KEY_MODULES);
        String storedStates = storage.get(KEY_STATES);
        String[] configured = AppConfig.getInstance().getHomeModules();
        // If either stored string is missing the configuration is used; a stored empty string is
        // not missing and gives no modules.
        if (storedModules == null || storedStates == null) {
            HomeItem[] configuredStates = AppConfig.getInstance().getHomeModuleStates();
            String[] stateNames = new String[configured.length];
            // Assumes the configured states array is at least as long as the configured module
            // array.
            for (int i = 0; i < configured.length; i++) {
                stateNames[i] = configuredStates[i].name();
            }
            apply(configured, stateNames);
            return;
        }
        // An empty string gives no keys at all, so splitting never yields a single empty key here.
        String[] keys = storedModules.length() > 0 ? StringUtil.split(storedModules, ",") : new String[0];
        String[] states = storedStates.length() > 0 ? StringUtil.split(storedStates, ",") : new String[0];
        apply(keys, states);
        // Modules the configuration added since the last save are appended as configured.
        HomeItem defaultState = AppConfig.getInstance().getHomeModuleDefaultState();
        // Example: stored A,B; configured A,B,C; default state INVISIBLE: C is appended to the
        // hidden list after apply.
        for (String key : configured) {
            HomeEntry entry = new HomeEntry(context, key);
            if (!visibleModules.contains(entry) && !hiddenModules.contains(entry)) {
                (defaultState == HomeItem.VISIBLE ? visibleModules : hiddenModules).add(entry);
            }
        }
    }

    /**
     * Rebuilds both lists from scratch. A key that appears twice in keys is added twice.
     */
    private void apply(String[] keys, String[] states) {
        List<String> configured = java.util.Arrays.asList(AppConfig.getInstance().getHomeModules());
        visibleModules.clear();
        hiddenModules.clear();
        for (int i = 0; i < keys.length; i++) {
            // Modules the configuration no longer offers are dropped.
            if (keys[i].length() == 0 || !configured.contains(keys[i])) {
                continue;
            }
            HomeEntry entry = new HomeEntry(context, keys[i]);
            // A missing state, because states is shorter, or any text other than "INVISIBLE"
            // counts as visible. Example: keys [A,B,C], states [INVISIBLE] leaves A hidden and B
            // and C visible.
            boolean visible = i >= states.length || !HomeItem.INVISIBLE.name().equals(states[i]);
            (visible ? visibleModules : hiddenModules).add(entry);
        }
    }
}
