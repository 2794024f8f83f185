/*
 * Keeps TabPagerAdapter's tab host and view pager in step. A tab change moves the pager to the
 * same index. Without a pager it instead shows the tab's fragment directly, notifies the adapter's
 * listener and may save the current tab. A page selection sets the matching tab and passes that
 * tab's tag to the listener.
 */
package de.talnolor.ui.adapter;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import de.talnolor.ui.view.TabHostView;

class TabSyncListener implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
    final TabPagerAdapter adapter;

    TabSyncListener(final TabPagerAdapter adapter) {
        this.adapter = adapter;
    }

    /* #### TabHost.OnTabChangeListener #### */
    @Override
    public void onTabChanged(final String tag) {
        int iTab = adapter.tabHost.getCurrentTab();
        if (adapter.viewPager == null) {
            adapter.showTab(iTab);
            if (adapter.tabChangeListener != null) adapter.tabChangeListener.onTabChanged(tag);

            // Saving happens only for a TabHostView that has more than one tab.
            if (adapter.tabHost instanceof TabHostView && adapter.tabs.size() > 1) {
                ((TabHostView) adapter.tabHost).saveCurrentTab();
            }
        }
        else if (adapter.viewPager.getCurrentItem() != iTab) {
            // Reached only when the pager shows another page; the pager then reports the change
            // through onPageSelected, which notifies the listener.
            adapter.viewPager.setCurrentItem(iTab);
        }
    }

    /* #### ViewPager.OnPageChangeListener #### */
    @Override
    public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Positions beyond the tab list are ignored, and exceptions from setting the tab or from
        // the listener are swallowed.
        if (position < adapter.tabs.size()) {
            try {
                adapter.tabHost.setCurrentTab(position);
                if (adapter.tabChangeListener != null) {
                    adapter.tabChangeListener.onTabChanged(adapter.tabs.get(position).tag);
                }
            }
            catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int arg0) {
    }
}
