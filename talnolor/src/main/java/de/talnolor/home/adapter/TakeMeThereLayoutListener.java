package de.talnolor.home.adapter;

import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

import de.talnolor.data.Location2;

/**
 * Loads the take-me-there results of the shown page from a position once the pager has laid out
 * its pages, then stops listening.
 */
class TakeMeThereLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewPager pager;
    final TakeMeTherePagerAdapter adapter;
    final Location2 position;

    TakeMeThereLayoutListener(ViewPager pager, TakeMeTherePagerAdapter adapter, Location2 position) {
        this.pager = pager;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onGlobalLayout() {
        if (pager.getChildCount() > 0) {
            pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            adapter.updatePage(pager.getCurrentItem(), position, true);
        }
    }
}
