/*
 * Pages through the take-me-there destinations three per page, with one extra slot after the last
 * destination. results mirrors StopList, and resultViews holds at the same index the live view of
 * each slot, or null while its page is not instantiated. instantiateItem builds a page as a row of
 * three weighted views and returns a four-element array whose first element is the container, used
 * by isViewFromObject and destroyItem. updatePage loads or refreshes the data of one page's views.
 * A click plans a connection to the shown target when the view has a connection, and otherwise
 * opens TakeMeThereScreen.
 */
package de.talnolor.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.takemethere.StopList;
import de.talnolor.data.takemethere.TakeMeThereData;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;
import de.talnolor.ui.takemethere.screen.TakeMeThereScreen;
import de.talnolor.ui.takemethere.view.TakeMeThereResultView;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.DeviceIdUtils;

import java.util.ArrayList;
import java.util.List;

public class TakeMeTherePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private boolean reversed;

    /**
     * Minimum distance between the previous and the new reference connection that forces the shown
     * results to reload; it is read once when the class loads and defaults to 0.
     */
    private static int refreshDeviationSetting = AppConfig.getInstance().getInt("HOME_MODUL_TAKEMETHERE_REUSLT_LOCATION_REFRESH_DEVIATION", 0);

    /**
     * The reference passed to the last updatePage, compared with the next one.
     */
    private Location2 currentConnection;

    private AppEnvironment hostContext;

    private List<TakeMeThereItem> results;

    /**
     * Same length as results after reloadResults, so instantiateItem can set slots by index.
     */
    private List<TakeMeThereResultView> resultViews;

    public TakeMeTherePagerAdapter(AppEnvironment context) {
        results = new ArrayList<>();
        resultViews = new ArrayList<>();
        this.hostContext = context;
        reversed = AppHelper.isRtl(hostContext.getContext());
    }

    /**
     * Null placeholders keep resultViews aligned with results; notifyDataSetChanged makes the
     * pager ask getItemPosition about each existing page.
     */
    public void reloadResults() {
        results.clear();
        resultViews.clear();
        StopList stopList = StopList.getInstance();
        for (int i = 0; i < stopList.size(); i++) {
            results.add(stopList.get(i));
            resultViews.add(null);
        }

        notifyDataSetChanged();
    }

    /**
     * index is a pager position and covers the three result slots from firstSlot(index).
     */
    public void updatePage(int index, Location2 currentConnection, boolean force) {
        DateTime now = new DateTime();
        now.normalize(); // mask out seconds and millis
        // In a left-to-right layout, page 1 covers slots 3, 4 and 5.
        int viewIndex = firstSlot(index);
        int end = viewIndex + 2;

        // reload if there was no previous connection, or if the new connection is at least
        // the configured distance away from the previous one
        boolean refresh = this.currentConnection == null || currentConnection != null && DeviceIdUtils.distanceBetween(this.currentConnection.getPosition(), currentConnection.getPosition()) >= refreshDeviationSetting;

        // The previous reference is read above, before this assignment replaces it. Once a
        // previous one exists, a null new connection never forces a refresh.
        this.currentConnection = currentConnection;

        // Slots at or beyond results.size() have no entry in resultViews and are not visited;
        // slots of pages that are not instantiated hold null.
        while (viewIndex <= end && viewIndex < results.size()) {
            TakeMeThereResultView view = resultViews.get(viewIndex);
            if (view != null) {
                TakeMeThereData data = view.getData();
                boolean needsReset = true;
                if (!data.isValid() || force || refresh) {
                    needsReset = false;
                    data.load(hostContext.getContext(), view, currentConnection);
                } else {
                    if (data.isValid()) {
                        // a valid result is kept as it is unless it has departed
                        needsReset = false;
                        ProductInfo prod = data.getResult().getProductInfo();
                        int plannedDeparture;
                        // The realtime time is used when present (greater than −1), otherwise the
                        // planned time. A departure at minute 600 reloads when now is minute 601
                        // and is kept when now is minute 600.
                        if (prod.getRealtimeTime() > -1) {
                            plannedDeparture = prod.getRealtimeTime();
                        } else {
                            plannedDeparture = prod.getPlannedTime();
                        }
                        DateTime nextDepartureTime = new DateTime(data.getResult().getDate().getDate(), plannedDeparture);
                        if (now.getTotalMinutes() > nextDepartureTime.getTotalMinutes()) {
                            data.load(hostContext.getContext(), view, currentConnection);
                        }
                    }
                }
                if (needsReset) {
                    view.clear();
                }
            }
            viewIndex++;
        }
    }

    @Override
    public int getCount() {
        // One page more than the whole groups of three, which leaves room for the slot after the
        // last result. 3 results give 2 pages, 4 results also give 2, and 0 results give 1.
        return results.size() / 3 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Element 0 of the page object is the container added to the pager.
        View[] views = (View[]) o;
        return views[0] == view;
    }

    @Override
    public int getItemPosition(Object object) {
        View[] views = (View[]) object;
        // A page object counts as unchanged if some page's three slots hold exactly its three
        // views, and slots past resultViews must be empty. Otherwise POSITION_NONE makes the pager
        // recreate the page.
        for (int page = 0; page < getCount(); page++) {
            int itemPos = page * 3;
            boolean match = true;
            for (int childIndex = 0; childIndex < 3; childIndex++) {
                if (itemPos + childIndex < resultViews.size()) {
                    if (resultViews.get(itemPos + childIndex) != views[childIndex + 1] || (results.get(itemPos + childIndex) != null && views[childIndex + 1] == null) || (results.get(itemPos + childIndex) == null && views[childIndex + 1] != null)) {
                        match = false;
                    }
                } else {
                    if (views[childIndex + 1] != null) {
                        match = false;
                    }
                }
            }
            if (match) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    /**
     * The first of the three result slots a pager position shows. In right-to-left layouts, page 0
     * shows the last group of three.
     */
    private int firstSlot(int position) {
        // With 3 pages in a right-to-left layout, position 0 maps to slot 6 and position 2 to slot
        // 0.
        return (reversed ? getCount() - 1 - position : position) * 3;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View[] views = new View[4];
        LinearLayout layout = (LinearLayout) LayoutInflater.from(hostContext.getContext()).inflate(R.layout.haf_view_tmt_result_container, collection, false);
        int subViewPos = firstSlot(position);
        int end = subViewPos + 2;
        // Zero width with weight 1 gives each of the three slots an equal share of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        while (subViewPos <= end) {
            if (subViewPos < results.size()) {
                TakeMeThereResultView result = new TakeMeThereResultView(hostContext.getContext());
                result.setData(new TakeMeThereData(results.get(subViewPos)));
                result.setOnClickListener(this);
                resultViews.set(subViewPos, result);
                layout.addView(result, params);
                // The index is slot − first slot + 1, so the three slots land in elements 1 to 3.
                views[(subViewPos - (end - 2)) + 1] = result;
            } else {
                // The slot right after the last result gets a view built with null data, stored
                // neither in resultViews nor in the page array. Later slots get blank views that
                // only hold their share of the width.
                if (subViewPos == results.size()) {
                    TakeMeThereResultView res = new TakeMeThereResultView(hostContext.getContext());
                    res.setData(new TakeMeThereData(null));
                    res.setOnClickListener(this);
                    layout.addView(res, params);
                } else {
                    View view = new View(hostContext.getContext());
                    layout.addView(view, params);
                }
            }
            subViewPos++;
        }
        collection.addView(layout, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        views[0] = layout;
        return views;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        return instantiateItem((ViewGroup) collection, position);
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object o) {
        View[] views = (View[]) o;
        collection.removeView(views[0]);

        // Clearing these slots makes updatePage skip them until the page is instantiated again.
        int subViewPos = firstSlot(position);
        int end = subViewPos + 2;
        while (subViewPos <= end && subViewPos < resultViews.size()) {
            resultViews.set(subViewPos, null);
            subViewPos++;
        }
    }

    @Override
    public void destroyItem(View collection, int position, Object o) {
        destroyItem((ViewGroup) collection, position, o);
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TakeMeThereResultView) {
            TakeMeThereResultView resultView = (TakeMeThereResultView) view;
            TakeMeThereData data = resultView.getData();
            // A view with a connection starts a request from a new Location2 to that connection's
            // target at the current time, pushes the request screen and calls loadEarlier on it.
            // Any other view opens TakeMeThereScreen with an empty item.
            if (data.getConnection() != null) {
                Location2 from = new Location2();
                from.setProductMask(98);
                ConnectionRequest request = new ConnectionRequest(from, data.getConnection().getTarget(), new DateTime());
                ConnectionRequestScreen screen = new ConnectionRequestScreen(hostContext);
                screen.setConnection(request);
                hostContext.getApp().pushScreen(screen, null, "connection", 12);
                screen.loadEarlier();
            } else {
                TalnolorFragment currentFragment = hostContext.getApp().getCurrentFragment(false);
                TakeMeThereScreen screen = new TakeMeThereScreen(hostContext, currentFragment, new TakeMeThereItem());
                hostContext.getApp().showScreen(screen, currentFragment, 7);
            }
        }
    }
}
