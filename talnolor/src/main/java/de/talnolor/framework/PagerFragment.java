/*
 * Shows a list of page fragments in a ViewPager and sends menu, option and selection calls to the
 * current page. pages and pagesHidden are read directly by ViewPagerAdapter, which reports zero
 * pages while they are hidden. currentIndex may be set before the layout exists; prepareLayout
 * builds the pager once and then applies it.
 */
package de.talnolor.framework;

import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;

public class PagerFragment extends TalnolorFragment implements ViewPager.OnPageChangeListener, ActivityResultListener {
	private ViewPager pager;
	private TabPagerFragment tabFragment;
	
	private int currentIndex;
	/**
	 * Shared with ViewPagerAdapter, which returns these instances as its items; it must be set
	 * before the pager asks for pages.
	 */
	TalnolorFragment[] pages;
	private ViewGroup container;
	boolean pagesHidden;
	
	/**
	 * Also clears pagesHidden, so selecting a page shows hidden pages again.
	 */
	public void setCurrentPage(int pos) {
		currentIndex = pos;
		if (pager != null) {
			pagesHidden = false;
			pager.getAdapter().notifyDataSetChanged();
			pager.setCurrentItem(currentIndex);
		} // otherwise will be called in prepareLayout again
	}
	
	@Override
	public void prepareLayout() {
		// The container guard makes this run once; later calls keep the same pager and adapter.
		if (container == null) {
			container = (LinearLayout) AppSession.getActivity().getLayoutInflater().inflate(R.layout.haf_viewpager_fragment, null);
			pager = (ViewPager) container.findViewById(R.id.viewpager);
			pager.setOnPageChangeListener(this);
			pager.setAdapter(new ViewPagerAdapter(this, AppSession.getActivity().getSupportFragmentManager()));
			pager.setCurrentItem(currentIndex);
		}
	}
	
	@Override
	public View createContentView() {
		return container;
	}
	
	@Override
	public boolean dispatchSelected() {
		// currentIndex must be a valid index into pages for every delegating call.
		return pages[currentIndex].dispatchSelected();
	}
	
	@Override
	public boolean populateMenu(AppEnvironment pAppEnv, Menu pMenu) {
		return pages[currentIndex].populateMenu(pAppEnv, pMenu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return pages[currentIndex].onOptionsItemSelected(item);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int position) {
		// The old page is paused before the new one is resumed, and only pages already attached
		// get either call.
		if (pages[currentIndex].isAdded()) {
			pages[currentIndex].setPaused();
		}
		currentIndex = position;
		if (pages[currentIndex].isAdded()) {
			pages[currentIndex].setResumed();
		}
		if (tabFragment != null) {
			tabFragment.setCurrentTab(position);
		}
	}
	
	/**
	 * Requires prepareLayout to have run, since pager is null before then.
	 */
	public void showPages() {
		pagesHidden = false;
		pager.getAdapter().notifyDataSetChanged();
	}
	
	public void hidePages() {
		// The adapter then reports zero pages and POSITION_NONE, so every page fragment is
		// removed. showPages undoes this. Both need prepareLayout to have run first.
		pagesHidden = true;
		pager.getAdapter().notifyDataSetChanged();
	}
	
	protected PagerFragment() {
		super(null);
	}
}
