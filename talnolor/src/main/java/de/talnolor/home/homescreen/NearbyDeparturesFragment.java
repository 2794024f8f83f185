/*
 * Pager page showing departures for one location. The constructor prepares a departures adapter
 * limited to a configured count and, when tag messages are enabled, a message adapter for the
 * location. The first onCreateView inflates the card, sets up the headline with favorite state,
 * the list and the loading state, then starts a station board request whose listener reports back
 * through showDeparturesResult on the UI thread. A static helper measures a demo card once to size
 * containers. fetchDepartures runs a DepartureTask on a new thread, caching the location first
 * when asked to.
 */
package de.talnolor.home.homescreen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.config.messages.MessageMapping;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.Message3;
import de.talnolor.data.demo.ProfileFactory;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.stationboard.DepartureRequest;
import de.talnolor.data.request.stationboard.DepartureRequests;
import de.talnolor.data.request.stationboard.DepartureTask;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.home.adapter.StationEntryAdapter;
import de.talnolor.main.LocationCache;
import de.talnolor.ui.adapter.GenericAdapter;
import de.talnolor.ui.adapter.ItemListAdapter;
import de.talnolor.ui.location.view.LocationHeadlineView;

/**
 * Generates a Page which displays nearby departures and
 * supports navigating to relevant station details pages.
 *
 */
public class NearbyDeparturesFragment extends Fragment {

    /**
     * These statics are shared by every instance and by the height measurement; the two config
     * values are read once, when the class is initialised.
     */
    private static boolean showDeparturesHeader = true;

    private static boolean countdownEnabled =
            AppConfig.getInstance().getBoolean("HOME_MODUL_NEARBY_DEPARTURES_COUNTDOWN_DEPARTURES", false);

    /**
     * Defaults to 2 rows when unset; it limits the adapter and sets how many rows the measured
     * height counts.
     */
    private static int listCount =
            AppConfig.getInstance().getInt("HOME_MODUL_NEARBY_DEPARTURES_LIST_COUNT", 2);

    /**
     * 0 means not yet measured.
     */
    private static int cachedHeight = 0;

    private ViewGroup rootView;
    /**
     * Package-private so the listener and runnable classes in this package can update these views
     * and data.
     */
    LocationHeadlineView headline;
    ListView departuresList;
    View loadingView;
    TextView errorText;
    FrameLayout noListLayout;
    AppEnvironment appContext;
    StationEntryAdapter departuresAdapter;
    private GenericAdapter<Message3> messageAdapter;
    Location2 location;

    /**
     * Constructs an instance of NearbyDeparturesFragment.
     *
     * @param context the current application context
     * @param loc     the location of the departures
     */
    public NearbyDeparturesFragment(final AppEnvironment context, final Location2 loc) {
        appContext = context;
        location = loc;

        departuresAdapter = new StationEntryAdapter(appContext.getContext(),
                showDeparturesHeader, countdownEnabled);

        departuresAdapter.setLimit(listCount);
        if (AppConfig.getInstance().isUseTagsOnMessages()) {
            MessageMapping messageMapping = MessageMapping.getInstance(context.getContext());
            // Messages come from the container configured for this home card, and the adapter is
            // bound to the same location as the departures.
            messageAdapter = new ItemListAdapter<>(context.getContext(), messageMapping.getContainer("HomeNearbyDeparturesLocationInfo"), null);
            messageAdapter.setLocation(loc);
        }
    }

    /**
     * Measure the view of the nearby departures card
     * with the size it gets in the HomeScreen.
     *
     * @param context the current context in which the view is measured
     * @return the measured height
     */
    public static int measureCachedHeight(final Context context) {
        // Computed only while the static value is 0, so a result of 0 would be measured again on
        // the next call.
        if (cachedHeight == 0) {
            final LinearLayout dummySwipeLayout = (LinearLayout) LayoutInflater.from(context).
                    inflate(R.layout.haf_fragment_location_departures_page, null);

            int height = 0;
            final LocationHeadlineView dummyHeader = (LocationHeadlineView) dummySwipeLayout.findViewById(R.id.location_head);
            if (dummyHeader != null) {
                dummyHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height += dummyHeader.getMeasuredHeight();
            }
            // The float divider height is truncated by the compound assignment, e.g. 80 + 1.5
            // becomes 81.
            height += context.getResources().getDimension(R.dimen.haf_divider_height_normal);

            final ListView dummyContent = (ListView) dummySwipeLayout.findViewById(R.id.list_location_products);

            if (dummyContent != null) {
                dummyContent.setVisibility(View.VISIBLE);
                StationEntryAdapter tempAdapter = new StationEntryAdapter(context, showDeparturesHeader,
                        countdownEnabled);
                tempAdapter.setData(ProfileFactory.createDemoDepartures());
                dummyContent.setAdapter(tempAdapter);

                // Only the first demo row is measured and its height is used for every row: with
                // listCount 2, a row height of 50 and a divider of 1, the list adds 2 × 50 + 1 × 1
                // = 101.
                if (tempAdapter.getCount() > 0) {
                    View tempView = tempAdapter.getView(0, null, dummyContent);
                    tempView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height += listCount * tempView.getMeasuredHeight();
                    height += dummyContent.getDividerHeight() * (listCount - 1);
                }
            }

            cachedHeight = height;
        }
        return cachedHeight;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // rootView is reused, so listeners are set and departures requested only on the first
        // call.
        if (rootView == null) { // Try to reuse existing rootView
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_fragment_location_departures_page, container, false);

            if (rootView != null) {
                // open station details on a click on the swipe view
                rootView.setOnClickListener(new RootClickListener(this));
            }

            headline = (LocationHeadlineView) rootView.findViewById(R.id.location_head);
            if (headline != null) {
                headline.setLocation(location);
                headline.setOnFavoriteClickListener(new FavoriteClickCallback(this));
                // The favorite state is read from FavoriteManager when the view is first built.
                headline.setFavorite(FavoriteManager.isFavorite(this.location));
                headline.setTextLocationNameMaxLines(1);
                // messageAdapter is null unless tag messages are enabled in config.
                headline.setMessageAdapters(messageAdapter, null);
            }

            departuresList = (ListView) rootView.findViewById(R.id.list_location_products);
            if (departuresList != null) {
                departuresList.setAdapter(departuresAdapter);
                departuresList.setOnItemClickListener(new ItemClickListener(this));
            }

            noListLayout = (FrameLayout) rootView.findViewById(R.id.layout_no_list);
            if (noListLayout != null) {
                noListLayout.setVisibility(View.VISIBLE);
            }

            loadingView = rootView.findViewById(R.id.list_empty_loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            errorText = (TextView) rootView.findViewById(R.id.text_stationtable_error);

            requestDepartures();
        }

        return rootView;
    }

    private void requestDepartures() {
        // Departures are requested starting at the current time.
        StationBoardRequest stationRequest = new StationBoardRequest(location, new DateTime(), true);
        DepartureRequest request = DepartureRequests.createRequest(appContext.getContext(), stationRequest);
        request.setListener(new DepartureRequestListener(this));
        request.execute();
    }

    /**
     * Posts to the UI thread, so request listeners on other threads can call it.
     */
    final void showDeparturesResult(boolean ready, String errorMsg) {
        appContext.getApp().runOnUiThread(new ShowDeparturesResult(this, ready, errorMsg));
    }

    /**
     * Applies the pager's product filter to the departures in the Adapter.
     *
     * @param newListCount the product mask of the entries to show, 0 for all.
     */
    public synchronized void updateListCount(int newListCount) {
        // UpdateListCountTask applies the new count on the UI thread; synchronized covers only
        // posting the task, not the later update.
        appContext.getApp().runOnUiThread(new UpdateListCountTask(this, newListCount));
    }

    /**
     * Unlike requestDepartures, this runs a DepartureTask with the current fragment and may first
     * store the location in LocationCache.
     */
    void fetchDepartures(boolean addToCache) {
        // 102 marks a location that is not stored in the cache
        if (addToCache && location.getType() != 102) {
            LocationCache.saveLocation(location);
        }
        StationBoardRequest stationBoardRequest = new StationBoardRequest(location, new DateTime(), true);
        DepartureTask task = new DepartureTask(appContext, stationBoardRequest,
                new DepartureTaskListener(this), appContext.getApp().getCurrentFragment(true), null);
        // Each call starts its own thread for the task.
        new Thread(task).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The headline's refreshing is paused and resumed with the fragment; headline is null
        // before the first view creation.
        if (headline != null) {
            headline.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headline != null) {
            headline.refresh();
        }
    }
}
