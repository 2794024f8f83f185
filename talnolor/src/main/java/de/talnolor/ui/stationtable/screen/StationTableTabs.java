/*
 * Shows a station board as tabs for departures, arrivals and station info, chosen by the
 * STATION_TABLE_TABS setting. The constructor builds the tab definitions and their fragments
 * before any view exists. onCreateView then binds the headline with its favorite button and option
 * summary, attaches the tabs to the tab host, and binds the shared product filter. Loading and
 * auto refresh are delegated to the direction tab that matches the request, and menu and map calls
 * go to the current tab's fragment. onDestroyView saves the tab and filter state, and the next
 * view creation restores it.
 */
package de.talnolor.ui.stationtable.screen;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.TabDefinition;
import de.talnolor.ui.TabRefreshable;
import de.talnolor.ui.location.actions.StationInfoFragment;
import de.talnolor.ui.location.view.LocationHeadlineView;
import de.talnolor.ui.stationtable.view.StationTableResultFragment;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.ui.view.TabHostView;
import de.talnolor.ui.view.HistoryTabStyle;
import de.talnolor.utils.ActionPage;
import de.talnolor.utils.FlightInfoSupport;
import de.talnolor.utils.ConnectionDescription;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class StationTableTabs extends StationTablePage {

    /**
     * The screen that owns this page. It is handed to the menu listener and, as their parent, to
     * every tab fragment.
     */
    private de.talnolor.framework.TalnolorFragment parentScreen;
    /**
     * Null until onCreateView runs. setOwnerFragment, onDestroyView, populateMenu and
     * onOptionsItemSelected dereference it directly, so they need a created view.
     */
    TabHostView tabHost;
    /**
     * Tab definitions in display order. Each tab's position in this list is the index stored in
     * tabIndexes.
     */
    List<TabDefinition> tabs;
    /**
     * Created in createTabs and given to both direction tabs, so their product selection lives in
     * one filter bar.
     */
    ProductFilterController filterController;
    /**
     * The request as given. Direction tabs receive copies with their own direction set. This
     * object decides which tab loadBoard and resumeAutoRefresh drive, and it is the one checked
     * and toggled as favorite.
     */
    final StationBoardRequest request;
    /**
     * The tab queued by addChild, selected on the next setResumed. While it is set,
     * TabChangeListener skips its refresh.
     */
    TableTab pendingTab;
    /**
     * True after resumeAutoRefresh and false after loadBoard. It is passed to requestRefresh when
     * a direction tab becomes current.
     */
    boolean refreshing;
    /**
     * True until the first setupTabs, which then picks the initial tab. Later view creations
     * restore savedTab instead.
     */
    private boolean firstLoad;
    /**
     * Saved in onDestroyView together with savedTab so that a recreated view gets the same filter
     * and tab back. Both start at 0.
     */
    private int savedFilterProducts;
    private int savedTab;
    /**
     * Maps each configured tab to its position in tabs. A tab missing from the configuration has
     * no entry.
     */
    private Map<TableTab, Integer> tabIndexes = new Hashtable<>();
    /**
     * Set by setupFlightInfo. While it is set, bindHeadline leaves the option summary view
     * untouched.
     */
    private boolean flightInfoMode = false;

    public StationTableTabs(@NonNull AppEnvironment app, @NonNull de.talnolor.framework.TalnolorFragment parentScreen, @NonNull StationBoardRequest request) {
        super(app);
        this.request = request;
        this.parentScreen = parentScreen;

        setMenuListener(new ActionPage(talnolorContext, this, parentScreen));

        // Tabs and tabIndexes are built here, before any view exists. This lets setupFlightInfo
        // replace them and lets loadBoard or resumeAutoRefresh run before onCreateView.
        tabs = createTabs();
        firstLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.haf_screen_stationtable_overview, container, false);
        bindHeadline(baseView);

        setupTabs(baseView);
        bindProductFilter(baseView);
        // The menu is rebuilt now that tabHost exists, because populateMenu reads its current tab.
        talnolorContext.getApp().invalidateMenu();
        return baseView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Saved after super so that the next onCreateView can restore the tab and the filter.
        // getSelectedProducts gives 0 if no filter bar was bound.
        savedTab = tabHost.getCurrentTab();
        savedFilterProducts = filterController.getSelectedProducts();
    }

    private void bindProductFilter(View result) {
        ProductFilterBar filter = result.findViewById(R.id.check_products_filter);

        // A layout without the filter bar leaves the controller unbound, so its calls to the bar
        // do nothing.
        if (filter != null) {
            // The saved selection is put on the bar before the controller takes it, so the
            // controller reads the restored value back.
            filter.setSelectedProducts(savedFilterProducts);
            filterController.bindFilterBar(filter);
        }
    }

    @Override
    public boolean onMapScreenAttached(BasicMapScreen screen) {
        // Only the current tab's fragment may handle the attached map. The result is false if
        // there is no host or no current fragment.
        return tabHost != null && tabHost.getCurrentTabFragment() != null &&
                tabHost.getCurrentTabFragment().onMapScreenAttached(screen);
    }

    @Override
    public void onMapScreenChanged(BasicMapScreen screen) {
        if (tabHost != null && tabHost.getCurrentTabFragment() != null) {
            tabHost.getCurrentTabFragment().onMapScreenChanged(screen);
        }
        // The current tab sees the change first, and then this page's own handling runs.
        super.onMapScreenChanged(screen);
    }

    @Override
    public void setResumed() {
        // Applies the tab queued by addChild once and then clears it, so later resumes keep
        // whatever tab the user chose.
        if (pendingTab != null) {
            setOwnerFragment(pendingTab);
            pendingTab = null;
        }
    }

    /**
     * Seitenwechsel
     */
    public void setOwnerFragment(TableTab tab) {
        // A tab absent from tabIndexes falls back to position 0, which is the first configured
        // tab.
        Integer setTo = tabIndexes.get(tab);
        tabHost.setCurrentTab(setTo != null ? setTo : 0);
    }

    public void addChild(TableTab child) {
        pendingTab = child;
    }

    private void bindHeadline(View result) {
        LocationHeadlineView headline =
                result.findViewById(R.id.root_location_head);
        headline.setLocation(request.getStartLocation());
        // The headline starts with the request's current favorite state. FavoriteClickListener
        // keeps it in step after each click.
        headline.setFavorite(FavoriteManager.isFavorite(request));
        bindFavoriteButton(headline);

        ConnectionDescription description =
                new ConnectionDescription(getContext(), request);
        final CharSequence optionDescText = OptionDescriptionView.createDescriptionText(
                description, getContext().getResources());

        // Zeige Zusammenfassung nur, wenn wir noch nicht im Flugmodus sind.
        OptionDescriptionView optionsView = result.findViewById(R.id.options_description);
        if (!flightInfoMode) {
            optionsView.setDescriptionText(optionDescText);
            // The STATION_TABLE_HIDE_SELECTED_OPTIONS setting hides the summary entirely.
            // Otherwise the description decides its visibility.
            if (AppConfig.getInstance().getBoolean("STATION_TABLE_HIDE_SELECTED_OPTIONS", false)) {
                optionsView.setVisibility(View.GONE);
            } else {
                optionsView.setVisibility(OptionDescriptionView.getDescriptionVisibility(description));
            }
        }
    }

    private void setupTabs(View result) {
        tabHost = result.findViewById(R.id.tabHost_view_stationtable);
        tabHost.setup(talnolorContext, HistoryTabStyle.TEXT, getChildFragmentManager());
        // The tab host is focusable in touch mode only when this page is the app's current screen.
        tabHost.setFocusableInTouchMode(talnolorContext.getApp().getCurrentScreen(true) == this);
        // The host does not save the last tab itself, because this method picks the tab from
        // firstLoad and savedTab.
        tabHost.setSaveLastTab(false);
        tabHost.setTabDefinitions(tabs);

        if (firstLoad) {
            // With SHOW_INFO_TAB_FIRST set and an INFO tab configured, the first view opens on
            // INFO. Otherwise it opens on the request's direction and refreshes that tab if it is
            // refreshable.
            if (AppConfig.getInstance().getBoolean("SHOW_INFO_TAB_FIRST", false) && tabIndexes.containsKey(TableTab.INFO)) {
                setOwnerFragment(TableTab.INFO);
            } else {
                setOwnerFragment(request.isDeparture() ? TableTab.DEPARTURE : TableTab.ARRIVAL);
                de.talnolor.framework.TalnolorFragment f = tabHost.getCurrentTabFragment();
                if (f instanceof TabRefreshable) {
                    ((TabRefreshable) f).refresh();
                }
            }
        } else {
            // savedTab is a position in tabs, read from the host in onDestroyView.
            tabHost.setCurrentTab(savedTab);
        }

        // The listener is attached after the initial tab is selected, so that selection does not
        // reach TabChangeListener.
        tabHost.setOnTabChangeListener(new TabChangeListener(this));

        firstLoad = false;
    }

    private List<TabDefinition> createTabs() {

        TabDefinition dep = null, arr = null;
        List<TabDefinition> tabs = new ArrayList<>(TableTab.values().length);

        String[] conf = AppConfig.getInstance().
                getStringArray("STATION_TABLE_TABS", "");

        // Created here so that it exists before any view, and both direction tabs get this same
        // instance.
        filterController = new ProductFilterController(this);

        // Tabs appear in the order listed in the configuration, and unknown names are ignored. For
        // example, DEPARTURE,INFO gives DEPARTURE at 0 and INFO at 1. A name listed twice adds two
        // definitions, and its tabIndexes entry points to the later one.
        for (String type : conf) {
            switch (type) {
                case "INFO":
                    tabIndexes.put(TableTab.INFO, tabs.size());
                    tabs.add(createInfoTab());
                    break;
                case "DEPARTURE":
                    dep = createDepartureTab(filterController);
                    tabIndexes.put(TableTab.DEPARTURE, tabs.size());
                    tabs.add(dep);
                    break;
                case "ARRIVAL":
                    arr = createArrivalTab(filterController);
                    tabIndexes.put(TableTab.ARRIVAL, tabs.size());
                    tabs.add(arr);
                    break;
            }
        }

        // When both directions are present, each result fragment gets the other as its listener,
        // which links the two pages.
        if (dep != null && arr != null) {
            StationTableResultFragment depPage = (StationTableResultFragment) dep.getFragment();
            StationTableResultFragment arrPage = (StationTableResultFragment) arr.getFragment();
            depPage.setListener(arrPage);
            arrPage.setListener(depPage);
        }

        return tabs;
    }

    private TabDefinition createInfoTab() {
        StationInfoFragment screen = new StationInfoFragment(talnolorContext, this, parentScreen, request.getStartLocation());
        return new TabDefinition(TableTab.INFO.name(), R.string.haf_title_station_info, screen);
    }

    private TabDefinition createArrivalTab(ProductFilterController filterController) {
        // Each direction gets its own StationBoardRequest built from request. request keeps its
        // own direction, which loadBoard and resumeAutoRefresh read.
        StationBoardRequest arrive = new StationBoardRequest(request);
        arrive.setDeparture(false);

        StationTableResultFragment arrPage = new StationTableResultFragment(
                talnolorContext, parentScreen, this, arrive);
        arrPage.setProductFilter(filterController);

        return new TabDefinition(TableTab.ARRIVAL.name(), R.string.haf_title_stationtable_arr, arrPage);
    }

    private TabDefinition createDepartureTab(ProductFilterController filterController) {
        StationBoardRequest leave = new StationBoardRequest(request);
        leave.setDeparture(true);

        StationTableResultFragment depPage = new StationTableResultFragment(
                talnolorContext, parentScreen, this, leave);
        depPage.setProductFilter(filterController);

        return new TabDefinition(TableTab.DEPARTURE.name(), R.string.haf_title_stationtable_dep, depPage);
    }

    @Override
    public void loadBoard() {
        // Cleared before loading, so later tab switches pass false to requestRefresh.
        refreshing = false;
        // Drives the departure tab for a departure request if that tab exists, and the arrival tab
        // otherwise. For example, a departure request with only ARRIVAL configured loads the
        // arrival tab. With neither tab configured, nothing is loaded.
        if (request.isDeparture() && tabIndexes.get(TableTab.DEPARTURE) != null) {
            ((StationTableResultFragment) tabs.get(tabIndexes.get(TableTab.DEPARTURE)).getFragment()).loadBoard();
        } else if (tabIndexes.get(TableTab.ARRIVAL) != null) {
            ((StationTableResultFragment) tabs.get(tabIndexes.get(TableTab.ARRIVAL)).getFragment()).loadBoard();
        }
    }

    @Override
    public void resumeAutoRefresh() {
        // Set before delegating, so later tab switches pass true to requestRefresh. The tab is
        // chosen by the same rule as in loadBoard.
        refreshing = true;

        if (request.isDeparture() && tabIndexes.get(TableTab.DEPARTURE) != null) {
            ((StationTableResultFragment) tabs.get(tabIndexes.get(TableTab.DEPARTURE)).getFragment()).resumeAutoRefresh();
        } else if (tabIndexes.get(TableTab.ARRIVAL) != null) {
            ((StationTableResultFragment) tabs.get(tabIndexes.get(TableTab.ARRIVAL)).getFragment()).resumeAutoRefresh();
        }
    }

    private void bindFavoriteButton(LocationHeadlineView headline) {
        headline.setOnFavoriteClickListener(new FavoriteClickListener(this, headline));
    }

    @Override
    public boolean populateMenu(AppEnvironment activity, Menu menu) {
        // The menu is that of the visible tab, which must exist.
        return tabHost.getCurrentTabFragment().populateMenu(activity, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return tabHost.getCurrentTabFragment().onOptionsItemSelected(item);
    }

    /**
     * Mit dieser Methode wird dieses Screen für die Anzeige der
     * Flugauskunft konfiguriert. Rufe sie auf, bevor
     * #onCreateView() aufgerufen wird.
     */
    public void setupFlightInfo() {
        // Acts only when flight info support is enabled. Otherwise the tabs from createTabs stay
        // as they are.
        if (FlightInfoSupport.isEnabled()) {
            // Tabs are handed to the host in onCreateView, so replacing them after a view exists
            // would not reach the screen, and the method refuses instead.
            if (this.getView() != null) {
                throw new IllegalStateException(
                        "Rufe diese Methode noch vor onCreateView() auf!");
            }
            flightInfoMode = true; // UI nicht anfassen

            // Tab Definitionen modifizieren
            this.setTitle(getContext().getString(R.string.haf_flight_info_button_title));
            // The configured tabs are discarded. In flight info mode this method always places
            // departures at 0 and arrivals at 1, with no INFO tab.
            tabs.clear();
            tabIndexes.clear();

            // Departure
            StationBoardRequest leave = new StationBoardRequest(request);
            leave.setDeparture(true);
            StationTableResultFragment depPage = new StationTableResultFragment(
                    this.talnolorContext, parentScreen, this, leave);
            depPage.prepareWithoutView();
            TabDefinition dep = new TabDefinition(TableTab.DEPARTURE.name(),
                    R.string.haf_flight_info_button_departures, depPage);
            tabs.add(dep);
            tabIndexes.put(TableTab.DEPARTURE, 0);

            // Arrival
            StationBoardRequest arrive = new StationBoardRequest(request);
            arrive.setDeparture(false);
            StationTableResultFragment arrPage = new StationTableResultFragment(
                    this.talnolorContext, parentScreen, this, arrive);
            arrPage.prepareWithoutView();
            TabDefinition arr = new TabDefinition(TableTab.ARRIVAL.name(),
                    R.string.haf_flight_info_button_arrivals, arrPage);
            tabs.add(arr);
            tabIndexes.put(TableTab.ARRIVAL, 1);
        }
    }
}
