/*
 * Rebuilds ResultPagerAdapter's list of visible pages on the UI thread, where reloadPages posts
 * it. With a filter of zero or more, it picks prebuilt fragments whose connection matches the
 * product filter. With a negative filter, it builds new pages for the stored locations, nearest
 * first. In right-to-left layouts each page is inserted at the front, which mirrors the order.
 */
package de.talnolor.home.adapter;

import de.talnolor.data.Location2;
import de.talnolor.home.homescreen.NearbyDeparturesFragment;
import de.talnolor.utils.DistanceComparator;
import de.talnolor.utils.LocationUtil;

import java.util.Collections;
import java.util.List;

class PagerUpdateRunnable implements Runnable {
    final ResultPagerAdapter owner;

    PagerUpdateRunnable(ResultPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.visibleFragments.clear();
        if (owner.filter >= 0) {
            for (int i = 0; i < owner.connections.size(); i++) {
                Location2 naviItem = owner.connections.get(i);
                // Filter 0 accepts every connection; a positive filter is a bitmask, so product
                // class 5 matches filter 4 because 5 & 4 = 4.
                boolean fits = owner.filter == 0;
                if (owner.filter > 0) {
                    fits = fits || (naviItem.getProductClass() & owner.filter) != 0;
                }
                if (fits) {
                    // Fragments are looked up in items by the connection's index, and a connection
                    // with no fragment at that index is skipped.
                    if (owner.items.size() > i) {
                        NearbyDeparturesFragment fragment = owner.items.get(i);
                        fragment.updateListCount(owner.filter);
                        if (owner.reversed) {
                            owner.visibleFragments.add(0, fragment);
                        } else {
                            owner.visibleFragments.add(fragment);
                        }
                    }
                    // Only pages that were actually added count toward the cap.
                    if (owner.visibleFragments.size() >= ResultPagerAdapter.PAGE_LIMIT) {
                        break;
                    }
                }
            }
        } else {
            // favorites
            List<Location2> favs = LocationUtil.getAllLocations();
            if (owner.location != null) {
                // Without a reference location the stored order is kept.
                Collections.sort(favs, new DistanceComparator(owner.location));
            }
            int count = Math.min(ResultPagerAdapter.NEARBY_LIMIT, favs.size());
            for (int i = 0; i < count; i++) {
                NearbyDeparturesFragment fragment = new NearbyDeparturesFragment(owner.hostContext, favs.get(i));
                fragment.updateListCount(0);
                if (owner.reversed) {
                    owner.visibleFragments.add(0, fragment);
                } else {
                    owner.visibleFragments.add(fragment);
                }
            }
        }
        // visibleFragments has already been replaced at this point; the pager is told only while
        // its fragment manager is not destroyed.
        if (owner.fragmentManager != null && !owner.fragmentManager.isDestroyed()) {
            owner.notifyDataSetChanged();
        }
    }
}
