/*
 * A tab host that fills itself with history and favorites tabs. Each tab is built by a
 * HistoryTabBuilder over one history source and wrapped in a TabDefinition with an identifier,
 * title and icon. Both setup methods first call the superclass setup with the tab style from
 * AppConfig, then collect tabs named by a config array or by the caller, and pass the list to
 * setTabDefinitions. compactMode goes to setCompact of every tab builder, so each setup assigns it
 * before building tabs. Several tabs appear only when an AppConfig flag is on. The widget setup
 * picks online or offline sources by isOnlineWidgets.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.OfflineFavoriteManager;
import de.talnolor.history.provider.HistoryProvider;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.TabDefinition;
import de.talnolor.ui.history.tab.AbstractHistoryTab;
import de.talnolor.ui.history.tab.HistoryTabBuilder;
import de.talnolor.ui.history.click.CallbackTakeMeThere;
import de.talnolor.ui.history.click.ConnectionHistoryClickListener;
import de.talnolor.ui.history.click.ConnectionRequestClickListener;
import de.talnolor.ui.history.click.LocationHistoryClickListener;
import de.talnolor.ui.history.click.LocationPopupMenuClick;
import de.talnolor.ui.history.click.RelationHistoryClickListener;
import de.talnolor.ui.history.click.StationTableLocationClick;
import de.talnolor.ui.history.click.StationTableRequestClickListener;
import de.talnolor.ui.history.click.TakeMeThereListener;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;
import de.talnolor.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class QuickInputPanel extends TabHostView {

	/**
	 * Passed to setCompact of every tab builder; set by each setup method before any tab is built.
	 */
	protected boolean compactMode;
	protected HistoryProvider historyProvider;

	public QuickInputPanel(Context context) {
		super(context);
		disableFocusInTouchMode();
	}

	public QuickInputPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		disableFocusInTouchMode();
	}

	private void disableFocusInTouchMode(){
		// Keeps the panel from taking focus when touched.
		setFocusableInTouchMode(false);
	}

	protected HistoryTabStyle getTabStyle(){
		HistoryTabStyle tabStyle;
		String st = AppConfig.getInstance().getString("HISTORY_TAB_STYLE", "TEXT");
		// The default label shares the TEXT branch, so an unknown value such as "FOO" gives TEXT,
		// while "ICON" gives ICON.
		switch (st){
			default:
			case "TEXT":
				tabStyle = HistoryTabStyle.TEXT;
				break;

			case "ICON":
				tabStyle = HistoryTabStyle.ICON;
				break;

			case "CUSTOM":
				tabStyle = HistoryTabStyle.CUSTOM;
				break;
		}
		return tabStyle;
	}

	protected void addConnectionsTab(final AppEnvironment env, List<TabDefinition> tabDefinitions, boolean history, boolean withFavorites) {
		// Uses the panel's compactMode and a connection-request click listener.
		buildConnectionsTab(env, tabDefinitions, history, withFavorites, compactMode,
				new ConnectionRequestClickListener(env));
	}

	/**
	 * Adds the connection history tab.
	 *
	 * @param withFavorites if set, the "take me there" action is added to the tab
	 */
	private static void buildConnectionsTab(AppEnvironment env, List<TabDefinition> tabDefinitions, boolean history, boolean withFavorites, boolean showDetails, ItemClickCallback itemClickCallback) {
		// create new HistoryTabBuilder to build tab
		HistoryTabBuilder builder =
				// initiate builder using history type, HistoryProvider and hint text
				new HistoryTabBuilder(env, FavoriteManager.getConnectionHistory())
						.setHistory(history).setCompact(showDetails)
						.setHint(R.string.haf_history_connections_hint)
						.setClickCallback(itemClickCallback);

		// The take-me-there action is attached only when favorites are requested; the standalone
		// and widget setups both pass false.
		if (withFavorites) {
			// take me there context menu item
			builder.setTakeMeThereCallback(new TakeMeThereListener(env));
		}

		// Identifier "cr" with the connections title and icon.
		tabDefinitions.add(new TabDefinition("cr", R.string.haf_history_title_connections,
				R.drawable.haf_ic_connection,
				// build tab
				builder.build()
		));
	}

	protected void addRelationsTab(final AppEnvironment env, List<TabDefinition> tabDefinitions, boolean withFavorites) {
		// Passes -1 as textId, so the tab gets the default relations identifier and title.
		addRelationsTabFor(env, tabDefinitions, withFavorites, -1, new RelationHistoryClickListener(env));
	}

	/**
	 * @param textId title of the tab, or -1 for the default title
	 */
	protected void addRelationsTabFor(final AppEnvironment env, List<TabDefinition> tabDefinitions, boolean history, int textId, ItemClickCallback itemClickCallback) {
		// create new HistoryTabBuilder to build tab
		HistoryTabBuilder builder =
				// initiate builder using history type, HistoryProvider and hint text
				new HistoryTabBuilder(env, OfflineFavoriteManager.getRelationHistory())
						.setHistory(history).setCompact(compactMode)
						.setHint(R.string.haf_history_relations_hint)
						.setClickCallback(itemClickCallback);

		// -1 gives the fixed identifier "cro". Any other id builds the identifier from the
		// resolved title, e.g. a title "X" gives "croX", so tabs with different titles get
		// distinct identifiers.
		if(textId == -1) {
			tabDefinitions.add(new TabDefinition("cro", R.string.haf_history_title_relations,
					R.drawable.haf_ic_offline_conn,
					// build tab
					builder.build()));
		}
		else{
			// Resolves the string through the environment's context because the identifier needs
			// the text, not the resource id.
			String tabIdentifier = "cro" + env.getContext().getResources().getString(textId);
			// create TabDefinition and add to tabDefinitions list
			tabDefinitions.add(new TabDefinition(tabIdentifier, textId,
					R.drawable.haf_ic_offline_conn,
					// build tab
					builder.build()));
		}
	}

	protected void addOfflineStationsTab(final AppEnvironment env, List<TabDefinition> tabDefinitions, boolean history) {
		// Delegates with -1, so the default "cro" identifier and relations title are used.
		addOfflineStationsTabFor(env, tabDefinitions, history, -1, new RelationHistoryClickListener(env));
	}

	protected void addOfflineStationsTabFor(final AppEnvironment env, List<TabDefinition> tabDefinitions, boolean history, int textId, ItemClickCallback itemClickCallback) {
		// create new HistoryTabBuilder to build tab
		HistoryTabBuilder builder =
				// initiate builder using history type, HistoryProvider and hint text
				new HistoryTabBuilder(env, OfflineFavoriteManager.getOfflineStationHistory())
						.setHistory(history).setCompact(compactMode)
						.setHint(R.string.haf_history_relations_hint)
						.setClickCallback(itemClickCallback);

		// Uses the same identifier scheme, title and hint as the relations tab; only the history
		// source and icon differ.
		if(textId == -1) {
			tabDefinitions.add(new TabDefinition("cro", R.string.haf_history_title_relations,
					R.drawable.haf_ic_offline_station,
					// build tab
					builder.build()));
		}
		else{
			String tabIdentifier = "cro" + env.getContext().getResources().getString(textId);
			// create TabDefinition and add to tabDefinitions list
			tabDefinitions.add(new TabDefinition(tabIdentifier, textId,
					R.drawable.haf_ic_offline_station,
					// build tab
					builder.build()));
		}
	}

	protected void addStationTableTab(final AppEnvironment env, List<TabDefinition> tabDefinitions, boolean history) {
		// Adds nothing unless station table favorites are enabled in AppConfig.
		addStationTableTabIfFavorites(env, tabDefinitions, history, compactMode, new StationTableRequestClickListener(env));
	}

	private static void addStationTableTabIfFavorites(final AppEnvironment env, List<TabDefinition> tabDefinitions, boolean history, boolean showDetails,
													  ItemClickCallback itemClickCallback) {
		// check if the station table favorites tab is enabled
		if (AppConfig.getInstance().getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
			// create new HistoryTabBuilder to build tab
			AbstractHistoryTab tab = new HistoryTabBuilder(env, FavoriteManager.getStationTableHistory())
					.setHistory(history).setCompact(showDetails)
					.setClickCallback(itemClickCallback).build();

			// create TabDefinition and add to tabDefinitions list
			tabDefinitions.add(new TabDefinition("str", R.string.haf_history_title_stationtables,
					R.drawable.haf_menu_timetable_inactive,
					tab));
		}
	}

	/**
	 * The standalone setup passes null as takeMeThereCallback.
	 */
	protected void addLocationsTab(final AppEnvironment env, List<TabDefinition> tabDefinitions, boolean history, LocationHistoryClickListener clickListener, CallbackTakeMeThere takeMeThereCallback) {

		// create new HistoryTabBuilder to build tab
		AbstractHistoryTab tab = new HistoryTabBuilder(env, FavoriteManager.getLocationHistory())
				.setHistory(history).setCompact(compactMode)
				.setClickCallback(clickListener)
				.setHint(R.string.haf_history_locations_hint)
				.setTakeMeThereCallback(takeMeThereCallback)
				.build();

		// create TabDefinition and add to tabDefinitions list
		tabDefinitions.add(new TabDefinition("loc", R.string.haf_history_title_locations,
				R.drawable.haf_ic_spot,
				tab));
	}

	/**
	 * Returns the built tab as well as adding it; the widget setup ignores the return value.
	 */
	protected AbstractHistoryTab addStationsTab(final AppEnvironment env, List<TabDefinition> tabDefinitions, boolean history, LocationHistoryClickListener clickListener) {
		// create new HistoryTabBuilder to build tab
		AbstractHistoryTab tab = new HistoryTabBuilder(env, FavoriteManager.getStationHistory())
				.setHistory(history).setCompact(compactMode)
				.setClickCallback(clickListener)
				.setHint(R.string.haf_history_stations_hint)
				.build();

		// create TabDefinition and add to tabDefinitions list
		tabDefinitions.add(new TabDefinition("st", R.string.haf_history_title_stations,
				R.drawable.haf_ic_spot,
				tab));
		return tab;
	}

	protected void addStoredConnectionsTab(AppEnvironment env, List<TabDefinition> tabDefinitions) {
		// Added only when ENABLE_STORED_CONNECTIONS is true; no setHistory or hint is applied to
		// this tab.
		if (AppConfig.getInstance().getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
			// create new HistoryTabBuilder to build tab
			AbstractHistoryTab tab = new HistoryTabBuilder(env, FavoriteManager.getStoredConnectionHistory())
					.setCompact(compactMode)
					.setClickCallback(new ConnectionHistoryClickListener(env))
					.build();

			// Limits the stored connections tab to 2000 items.
			tab.setMaxItems(2000);
			// create TabDefinition and add to tabDefinitions list
			tabDefinitions.add(new TabDefinition("st", R.string.haf_history_title_conndetails,
					R.drawable.haf_ic_journey,
					tab));
		}
	}

	/**
	 * Returns null and adds no tab when maps are disabled.
	 */
	protected BasicMapScreen addMapTab(final AppEnvironment env, List<TabDefinition> tabDefinitions) {
		BasicMapScreen mapScreen = null;
		if(!AppHelper.mapDisabled) {
			// create basic map screen
			mapScreen = new BasicMapScreen("picker", env, null);

			// add click listener to pick location on map click
			mapScreen.setMapClickListener(new PickerClickListener(this));
			mapScreen.setShowControls(false);

			// create TabDefinition and add to tabDefinitions list
			tabDefinitions.add(new TabDefinition("map", R.string.haf_title_stationlist_map,
					R.drawable.haf_ic_map,
					// add map screen
					mapScreen));
		}
		return mapScreen;
	}

	public void setupForStandaloneView(final AppEnvironment env, FragmentManager fragmentManager) {
		// The standalone panel is never compact, and the flag is set before any tab is built.
		compactMode = false;

		super.setup(env, getTabStyle(), fragmentManager);

		List<TabDefinition> tabDefinitions = new ArrayList<>();
		// Tabs are added in the order of this config array; names the switch does not know are
		// skipped.
		String[] tabs = AppConfig.getInstance().getStringArray("STANDALONE_HISTORY_TABS", "");
		for (String tab : tabs) {
			switch (tab) {
				case "LOCATION":
					// HISTORY_SHOW_LOCATION_MENU chooses between a popup menu and opening the
					// station table on click.
					LocationHistoryClickListener clickListener = AppConfig.getInstance()
							.getBoolean("HISTORY_SHOW_LOCATION_MENU", false) ?
							new LocationPopupMenuClick(env) :
							new StationTableLocationClick(env);
					addLocationsTab(env, tabDefinitions, false, clickListener, null);
					break;
				case "CONNECTION":
					// Neither history mode nor the take-me-there action is used here.
					addConnectionsTab(env, tabDefinitions, false, false);
					break;
				case "STATIONTABLE":
					addStationTableTab(env, tabDefinitions, false);
					break;
				case "STORED_CONNECTION":
					addStoredConnectionsTab(env, tabDefinitions);
					break;
			}
		}
		setTabDefinitions(tabDefinitions);


	}

	public void setupForWidgetCreation(final AppEnvironment env, FragmentManager fragmentManager,
	                                   LocationHistoryClickListener stationTableClick, String[] tabs){
		super.setup(env, getTabStyle(), fragmentManager);

		// Initial capacity only; the list grows when both tabs are requested.
		List<TabDefinition> tabDefinitions = new ArrayList<>(1);
		// Compact unless the connection request screen uses its scrolling layout.
		compactMode = !ConnectionRequestScreen.isScrollingLayout(env.getContext().getResources());
		// Online widgets read the favorites histories. Offline widgets use the relation and
		// offline station histories, each titled with a navigation string so their identifiers
		// differ.
		if(AppConfig.getInstance().isOnlineWidgets()) {
			for (String tabName : tabs) {
				switch (tabName) {
					case "CONNECTION":
						// The caller's click callback is used for connection items too, in place
						// of the default connection-request listener.
						buildConnectionsTab(env, tabDefinitions, false, false, compactMode, stationTableClick);
						break;
					case "STATIONTABLE":
						// Without station table favorites, the stations history is shown instead,
						// so STATIONTABLE always yields one tab.
						if (AppConfig.getInstance().getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
							addStationTableTabIfFavorites(env, tabDefinitions, false, compactMode, stationTableClick);
						} else {
							addStationsTab(env, tabDefinitions, false, stationTableClick);
						}
						break;
				}
			}
		}
		else{
			for (String tabName : tabs) {
				switch (tabName) {
					case "CONNECTION":
						// The planner title gives this tab the identifier "cro" plus that title's
						// text.
						addRelationsTabFor(env, tabDefinitions, false, R.string.haf_nav_title_planner, stationTableClick);
						break;
					case "STATIONTABLE":
						// The timetable title keeps this identifier apart from the relations tab's
						// identifier.
						addOfflineStationsTabFor(env, tabDefinitions, false, R.string.haf_nav_title_timetable, stationTableClick);
						break;
				}
			}
		}

		setTabDefinitions(tabDefinitions);
	}

}
