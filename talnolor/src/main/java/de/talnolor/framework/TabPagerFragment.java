/*
 * Links a TabHost tab strip to a PagerFragment so that tabs and pages stay on the same index. A
 * tab change scrolls the tab to the centre and moves the pager, and the pager calls setCurrentTab
 * when the user swipes. Menu, option and selection calls go to the current page, and the index is
 * saved when the fragment is paused.
 */
package de.talnolor.framework;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;

public class TabPagerFragment extends TalnolorFragment implements TabHost.OnTabChangeListener, ActivityResultListener {
	private TabHost tabHost;
	private PagerFragment pager;
	private String[] tags;
	
	private TalnolorFragment[] pages;
	private int currentIndex;
	private ViewGroup container;
	
	/**
	 * Called when the pager changes page; it moves the tab strip to the same index.
	 */
	public void setCurrentTab(int position) {
		currentIndex = position;
		tabHost.setCurrentTab(currentIndex);
	}
	
	@Override
	public void prepareLayout() {
	}
	
	@Override
	public View createContentView() {
		return container;
	}
	
	@Override
	public boolean dispatchSelected() {
		return pages[currentIndex].dispatchSelected();
	}
	
	public void scrollTabIntoView(int pTabIdx) {
		tabHost.setCurrentTab(pTabIdx);
		TabWidget tw = tabHost.getTabWidget();
		HorizontalScrollView hsv = (HorizontalScrollView) container.findViewById(R.id.tabhorizontal);
		
		int w = hsv.getWidth();
		int l = tw.getChildAt(pTabIdx).getLeft();
		int tabWidth = tw.getChildAt(pTabIdx).getWidth();
		
		// l + tabWidth/2 = centre of the tab, w/2 = half the width of the scroll view
		int pos = l + tabWidth / 2 - w / 2;
		if (pos < 0)
			pos = 0;
		
		hsv.smoothScrollTo(pos, 0);
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// Tab ids are "tab0", "tab1" and so on; an id that matches nothing keeps the previous
		// index.
		for (int i = 0; i < pages.length; i++)
			if (tabId.equals("tab" + i)) {
				currentIndex = i;
				break;
			}
		
		scrollTabIntoView(currentIndex);
		// If the pager has no layout yet, only the index is stored and the pager applies it later.
		pager.setCurrentPage(currentIndex);
	}
	
	public PagerFragment getPager() {
		return pager;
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
	public void setResumed() {
		super.setResumed();
		scrollTabIntoView(currentIndex);
	}
	
	@Override
	public void setPaused() {
		super.setPaused();
		// Saved only on pause, under a key made of all tags joined together, such as "ab" for tags
		// {"a","b"}.
		Preferences prefs = AppStorage.getPreferences("tabhost");
		String prefname = "";
		for (int i = 0; i < tags.length; i++)
			prefname += tags[i];
		prefs.put(prefname, "" + currentIndex);
	}
	
	protected TabPagerFragment() {
		super(null);
	}
}
