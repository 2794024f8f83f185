package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.geo.LocationFix;
import de.talnolor.home.adapter.ResultPagerAdapter;
import de.talnolor.home.homescreen.NearbyDeparturesFragment;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.utils.ViewUtils;

import java.util.Vector;

/**
 * Home module with the departures of the stations around the current position, one card per
 * station, filtered by product group.
 */
public class HomeModuleNearbyDeparturesView extends LinearLayout {

    AppEnvironment host;
    String emptyMessage;
    NearbyStationsAdapter departuresAdapter;
    LocationFix currentLocation;

    private final ProductFilterBar filterBar;
    private final ProgressBar progress;
    private final TextView messageText;
    private final ViewPager stationPager;
    int selectedProducts = Integer.MAX_VALUE;

    public HomeModuleNearbyDeparturesView(Context context) {
        this(context, null);
    }

    public HomeModuleNearbyDeparturesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(R.string.haf_home_module_title_nearby_departures);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(title);

        filterBar = new ProductFilterBar(context);
        filterBar.setStretchItems(true);
        filterBar.setAvailableProducts(Integer.MAX_VALUE, R.array.haf_prodgroups_nearby_departures);
        filterBar.setSelectionChangedListener(new NearbyDeparturesCallback(this));
        addView(filterBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        messageText = new TextView(context);
        messageText.setVisibility(View.GONE);
        addView(messageText);

        stationPager = new ViewPager(context);
        stationPager.setId(ViewUtils.generateViewId());
        addView(stationPager, new LayoutParams(LayoutParams.MATCH_PARENT, NearbyDeparturesFragment.measureCachedHeight(context)));
    }

    /**
     * Makes the view ready to load: the cards are fragments of the given manager.
     */
    public void setup(AppEnvironment host, FragmentManager fragmentManager) {
        this.host = host;
        departuresAdapter = new NearbyStationsAdapter(host, fragmentManager);
        departuresAdapter.clearConnections();
        departuresAdapter.setFilter(selectedProducts == Integer.MAX_VALUE ? 0 : selectedProducts);
        stationPager.setAdapter(departuresAdapter);
        if (currentLocation != null) {
            setLocation(currentLocation);
        }
    }

    /**
     * Loads the stations around a new position in the background.
     */
    public void setLocation(LocationFix location) {
        this.currentLocation = location;
        if (departuresAdapter != null) {
            new Thread(new NearbyDeparturesLoader(this, null)).start();
        }
    }

    /**
     * Shows the loading state, the list or a message. May be called from any thread.
     */
    void setState(boolean loading, boolean showList, boolean showMessage, String message) {
        post(new NearbyStateUpdater(this, loading, showList, showMessage, message));
    }

    /**
     * Must run on the UI thread.
     */
    final void applyState(boolean loading, boolean showList, boolean showMessage, String message) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        stationPager.setVisibility(showList ? View.VISIBLE : View.GONE);
        messageText.setText(message);
        messageText.setVisibility(showMessage ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the loaded stations that match the product filter, or the empty message. May be
     * called from any thread.
     */
    void updateView() {
        post(new NearbyResultUpdater(this));
    }

    /**
     * Shows that the position is being looked for.
     */
    public void showLocating() {
        setState(true, false, false, null);
    }

    /**
     * Shows that no position could be found.
     */
    public void showLocationError(boolean timeout) {
        setState(false, false, true, getContext().getString(timeout
                ? R.string.haf_home_module_location_timeout : R.string.haf_home_module_location_error));
    }

    /**
     * Updates the times of the shown cards.
     */
    public void refreshCards() {
        if (departuresAdapter != null) {
            departuresAdapter.refresh();
        }
    }

    static void onProductsSelected(HomeModuleNearbyDeparturesView view, int products) {
        view.selectedProducts = products;
        if (view.departuresAdapter != null) {
            view.departuresAdapter.setFilter(products == Integer.MAX_VALUE ? 0 : products);
        }
        view.updateView();
    }

    /**
     * The departure cards of the stations around the position.
     */
    static class NearbyStationsAdapter extends ResultPagerAdapter {

        private boolean loaded = false;

        NearbyStationsAdapter(AppEnvironment host, FragmentManager fragmentManager) {
            super(host, fragmentManager);
        }

        void clear() {
            clearConnections();
            loaded = true;
        }

        void setDepartures(Vector<Location2> results, LocationFix position) {
            setConnections(results, position);
            loaded = true;
        }

        boolean hasStations() {
            return loaded && hasVisibleConnections();
        }
    }
}
