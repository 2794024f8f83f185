package de.talnolor.ui.adapter;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.LinkedList;
import java.util.List;

/**
 * Adapter which can handle tabs inside a {@link TabHost} and also syncs to the corresponding item view in a
 * {@link ViewPager}.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept in the same order as the tab host's tabs and the pager's pages, because getItem and
     * showTab look tabs up by that shared index.
     */
    final List<TabInfo> tabs = new LinkedList<>();
    final TabHost tabHost;
    final ViewPager viewPager;

    private final TabSyncListener pageListener = new TabSyncListener(this);
    TabHost.OnTabChangeListener tabChangeListener;
    private final FragmentManager fragmentManager;

    /**
     * Creates a new TabPagerAdapter.
     *
     * @param fm        the fragment manager to use
     * @param tabHost   the tab host that owns the tabs
     * @param pager     the optional {@link ViewPager} that shows the corresponding items. If none is provided,
     *                  only the tab host will be updated.
     */
    public TabPagerAdapter(final FragmentManager fm, final TabHost tabHost, final ViewPager pager) {
        super(fm);
        fragmentManager = fm;
        this.tabHost = tabHost;
        viewPager = pager;

        // One listener serves both the tab host and the pager, so a change on either side is
        // mirrored to the other.
        tabHost.setOnTabChangedListener(pageListener);
        if (viewPager != null) {
            bindViewPager();
        }
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved or restored; the tabs come only from addTab calls.
        return null;
    }

    @Override
    public void restoreState(final Parcelable arg0, final ClassLoader arg1) {
        // ignore
    }

    /*
     * Binds to the view pager
     */
    private void bindViewPager() {
        if (viewPager != null) {
            // Detaching and removing the listener before attaching again makes the pager reload
            // and keeps the listener registered only once, even if binding repeats.
            viewPager.setAdapter(null);
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.setAdapter(this);
            viewPager.addOnPageChangeListener(pageListener);
        }
    }

    /**
     * Adds a new tab.
     *
     * @param tabSpec         the tab specification for determining how header look
     * @param tabContent      the content for that tab
     * @param arguments       extra args for that tab
     */
    public void addTab(final TabHost.TabSpec tabSpec, final Fragment tabContent, final Bundle arguments) {
        // The tab host only gets empty content; the real page is a fragment shown by the pager or
        // by showTab.
        tabSpec.setContent(new EmptyTabContentFactory(tabHost.getContext()));
        // tabContent may be null; showTab then clears and hides the content area.
        TabInfo tab = new TabInfo(tabSpec.getTag(), (tabContent == null) ? null : tabContent.getClass(), arguments);
        if (tabContent != null && arguments != null) {
            if (tabContent.getArguments() != null) {
                tabContent.getArguments().putAll(arguments);
            } else {
                tabContent.setArguments(arguments);
            }
        }
        tab.fragment = tabContent;
        tabs.add(tab);
        tabHost.addTab(tabSpec);
        // Lets an attached pager pick up the new count.
        notifyDataSetChanged();
    }

    /**
     * Sets a new {@link TabHost.OnTabChangeListener} that will be notified if the current tab changes.
     *
     * @param listener the listener to notify
     */
    public void setOnTabChangeListener(final TabHost.OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment f = tabs.get(position).fragment;
        // The pager needs a fragment for every page, so a tab without content gets an empty one.
        return (f != null) ? f : new Fragment();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Fragment already destroyed?
        Fragment f = (Fragment) object;
        // isDestroyed exists only from API 17, so older versions only check for a missing
        // activity.
        if (f.getActivity() == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && f.getActivity().isDestroyed())) {
            return;
        }

        FragmentTransaction t = fragmentManager.beginTransaction();
        t.remove(f);
        // Allows removal even after the activity saved its state.
        t.commitAllowingStateLoss();
    }

    @Override
    public int getItemPosition(final Object object) {
        for (TabInfo tab : tabs) {
            if (tab.fragment == object) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    /**
     * Syncs the {@link TabHost} to the {@link ViewPager} by updating and showing the tab for the current item.
     */
    public void syncCurrentTab() {
        showTab(tabHost.getCurrentTab());
    }

    /**
     * pos must be a valid index into tabs.
     */
    void showTab(final int pos) {
        FragmentTransaction t = fragmentManager.beginTransaction();
        Fragment newfrag = tabs.get(pos).fragment;

        if (newfrag != null) {
            t.replace(android.R.id.tabcontent, newfrag);
        }
        else if (fragmentManager.findFragmentById(android.R.id.tabcontent) != null) {
            t.remove(fragmentManager.findFragmentById(android.R.id.tabcontent));
        }
        View tabContent = tabHost.findViewById(android.R.id.tabcontent);

        if (tabContent != null) {
            // GONE collapses the content area when the tab has no fragment.
            tabContent.setVisibility((newfrag != null) ? View.VISIBLE : View.GONE);
        }
        t.commitAllowingStateLoss();
    }
}
