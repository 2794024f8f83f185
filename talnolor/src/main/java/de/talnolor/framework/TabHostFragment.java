/*
 * Hosts page fragments behind a TabHost whose tabs sit in a horizontal scroll strip. When the tab
 * changes, the matching page is swapped into containerId, the tab is scrolled to the centre and
 * the index is saved in the "tabhost" preferences. Menu, option and selection calls go to the
 * current page.
 */
package de.talnolor.framework;

import android.support.v4.app.FragmentTransaction;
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

public class TabHostFragment extends TalnolorFragment implements TabHost.OnTabChangeListener, ActivityResultListener {
	private TabHost tabHost;
	private String[] tags;
	
	private TalnolorFragment[] pages;
	private int currentIndex;
	private ViewGroup container;
	private int containerId;
	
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
		
		// Centres the tab in the strip. With width 400, a tab at left 500 and a tab width of 100,
		// the scroll is 500+50-200=350; a negative result is set to 0.
		int pos = l + tabWidth / 2 - w / 2;
		if (pos < 0)
			pos = 0;
		
		hsv.smoothScrollTo(pos, 0);
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// Tab ids are "tab0", "tab1" and so on; an id that matches nothing leaves currentIndex
		// unchanged.
		for (int i = 0; i < pages.length; i++)
			if (tabId.equals("tab" + i)) {
				currentIndex = i;
				break;
			}
		
		scrollTabIntoView(currentIndex);
		// The page is swapped in only while this fragment is attached and the page is not already
		// added.
		if (isAdded() && !pages[currentIndex].isAdded()) {
			FragmentTransaction ft = AppSession.getActivity().getSupportFragmentManager().beginTransaction();
			ft.replace(containerId, pages[currentIndex]);
			// Allowing state loss lets the swap happen even after the activity has saved its
			// state.
			ft.commitAllowingStateLoss();
			
			// Rebuilds the options menu so populateMenu now asks the new page.
			AppSession.getActivity().supportInvalidateOptionsMenu();
		}
		// The key is all tags joined together; for example, tags {"a","b"} store the index under
		// "ab".
		Preferences prefs = AppStorage.getPreferences("tabhost");
		String prefname = "";
		for (int i = 0; i < tags.length; i++)
			prefname += tags[i];
		prefs.put(prefname, "" + currentIndex);
	}
	
	public void setContainerId(int pContainerId) {
		containerId = pContainerId;
	}
	
	public TalnolorFragment getCurrentPage() {
		return pages[currentIndex];
	}
	
	@Override
	public boolean populateMenu(AppEnvironment pAppEnv, Menu pMenu) {
		return pages[currentIndex].populateMenu(pAppEnv, pMenu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return pages[currentIndex].onOptionsItemSelected(item);
	}
	
	/**
	 * Scrolls again on resume, because the tab positions are only known once the views are laid
	 * out.
	 */
	@Override
	public void setResumed() {
		super.setResumed();
		scrollTabIntoView(currentIndex);
	}
	
	protected TabHostFragment() {
		super(null);
	}
}
