/*
 * Feeds a ViewPager with departure pages for nearby connections or, under a negative filter, for
 * stored locations. setConnections and refresh build one fragment per connection and then post a
 * PagerUpdateRunnable. That runnable selects the visible pages on the UI thread and notifies the
 * pager; setFilter only posts the selection again. Every notify recreates all pages, since no
 * state is saved and no page is reported as unchanged.
 */
package de.talnolor.home.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.geo.LocationFix;
import de.talnolor.home.homescreen.NearbyDeparturesFragment;
import de.talnolor.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ResultPagerAdapter extends FragmentStatePagerAdapter {

    AppEnvironment hostContext;

    LocationFix location;

    /**
     * Kept in the same order as items; null until setConnections or clearConnections is called.
     */
    Vector<Location2> connections;

    /**
     * The pages the pager shows, replaced wholesale by PagerUpdateRunnable.
     */
    List<NearbyDeparturesFragment> visibleFragments;

    /**
     * One fragment per connection, at the connection's index.
     */
    List<NearbyDeparturesFragment> items;

    /**
     * 0 shows all connections, a positive value is a product class bitmask, and a negative value
     * switches to stored locations.
     */
    int filter;

    /**
     * True in right-to-left layouts, where the page order is mirrored.
     */
    boolean reversed;

    final FragmentManager fragmentManager;

    /**
     * Caps on the number of stored-location pages and of filtered connection pages.
     */
    static int NEARBY_LIMIT = 15;

    static int PAGE_LIMIT = 15;

    public ResultPagerAdapter(AppEnvironment context, FragmentManager fragmentManager) {
        super(fragmentManager);

        this.fragmentManager = fragmentManager;
        items = new ArrayList<>();
        visibleFragments = new ArrayList<>();
        filter = 0;
        hostContext = context;
        reversed = AppHelper.isRtl(hostContext.getContext());
    }

    public ResultPagerAdapter(AppEnvironment context, FragmentManager fragmentManager, int filter) {
        this(context, fragmentManager);
        this.filter = filter;
    }

    public static int getVisibleCount(Context ctx) {
        return NearbyDeparturesFragment.measureCachedHeight(ctx);
    }

    @Override
    public int getCount() {
        return visibleFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return visibleFragments.get(position);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on each notify, which matches
        // the fully rebuilt visibleFragments list.
        return POSITION_NONE;
    }

    /**
     * Only swaps in an empty list; items and the visible pages stay until the next rebuild.
     */
    public synchronized void clearConnections() {
        connections = new Vector<>();
    }

    public synchronized void setConnections(Vector<Location2> connections, LocationFix referenceLocation) {
        this.connections = connections;
        this.location = referenceLocation;
        rebuildFragments();
        reloadPages();
    }

    public synchronized void refresh() {
        // Does nothing until setConnections has supplied both connections and a reference
        // location.
        if (connections != null && location != null) {
            rebuildFragments();
            reloadPages();
        }
    }

    public void setFilter(int filter) {
        this.filter = filter;
        reloadPages();
    }

    public synchronized void reloadPages() {
        postUpdate();
    }

    /**
     * Applies the same test as PagerUpdateRunnable without building pages, and for a negative
     * filter asks FavoriteManager whether any favorite exists. With a filter of zero or more,
     * connections must already be set.
     */
    public boolean hasVisibleConnections() {
        boolean hasVisibleConnections = false;
        if (filter >= 0) {
            for (int i = 0; i < connections.size(); i++) {
                Location2 naviItem = connections.get(i);
                if (filter == 0) {
                    hasVisibleConnections = true;
                    break;
                } else if (filter > 0) {
                    if ((naviItem.getProductClass() & filter) != 0) {
                        hasVisibleConnections = true;
                        break;
                    }
                }
            }
        } else {
            if (FavoriteManager.getInstance().getCount() > 0) {
                hasVisibleConnections = true;
            }
        }
        return hasVisibleConnections;
    }

    private void rebuildFragments() {
        items.clear();
        for (Location2 naviItem : connections) {
            NearbyDeparturesFragment fragment = new NearbyDeparturesFragment(hostContext, naviItem);
            items.add(fragment);
        }
    }

    private void postUpdate() {
        hostContext.getApp().runOnUiThread(new PagerUpdateRunnable(this));
    }

}
