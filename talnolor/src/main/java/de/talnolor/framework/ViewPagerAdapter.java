/*
 * Serves the PagerFragment's page instances to its ViewPager. While pagesHidden is set it reports
 * no pages and marks every page as gone, so the pager removes them until the pages are shown
 * again.
 */
package de.talnolor.framework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {
	
	final PagerFragment pagerFragment;
	
	public ViewPagerAdapter(PagerFragment pForegroundFragment, FragmentManager fm) {
		super(fm);
		pagerFragment = pForegroundFragment;
	}
	
	@Override
	public Fragment getItem(int position) {
		return pagerFragment.pages[position];
	}
	
	@Override
	public int getCount() {
		// Reads the owner's fields directly, so the count changes only when the owner calls
		// notifyDataSetChanged.
		return pagerFragment.pagesHidden ? 0 : pagerFragment.pages.length;
	}
	
	// this is to reset fragments
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop each existing page; otherwise the default result
		// keeps the pages in place.
		if (pagerFragment.pagesHidden) {
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}
	}
}
