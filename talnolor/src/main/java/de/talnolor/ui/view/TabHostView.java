/*
 * Tab host whose tabs are backed by a ViewPager through TabPagerAdapter and built from a list of
 * TabDefinition objects. setup must run first: it stores the environment used to inflate
 * indicators, the indicator style and a new pager adapter. setTabDefinitions then builds the tabs
 * and restores the last selected tab. The selection is saved to the "tabhost" preferences on
 * detach, keyed by the ordered tab tags, and reload rebuilds adapter and tabs while keeping the
 * current index.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.ui.TabDefinition;
import de.talnolor.ui.adapter.TabPagerAdapter;
import de.talnolor.utils.ViewUtils;

import java.util.List;

public class TabHostView extends TabHost {

    private boolean tabWidgetEnabled = true;
    private boolean saveLastTab = true;

    private HistoryTabStyle indicatorType;
    private List<TabDefinition> tabDefinitions;
    private TabHost.OnTabChangeListener tabChangeListener;
    private TabPagerAdapter pagerAdapter;

    private ViewPager viewPager;

    private AppEnvironment host;

    public TabHostView(Context context) {
        super(context);
    }

    public TabHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null list is ignored and earlier tabs remain. setup must have run, because createTabs uses
     * the pager adapter and the stored environment.
     */
    public void setTabDefinitions(List<TabDefinition> tabDefinitions) {
        if (tabDefinitions != null) {
            this.tabDefinitions = tabDefinitions;
            createTabs();

            if (saveLastTab) {
                Preferences storage = AppStorage.getPreferences("tabhost");
                if (storage.contains(getTabKey())) {
                    setCurrentTabByTag(storage.get(getTabKey()));
                }
            }
            // The tab widget is shown when there is more than one page and isTabWidgetEnabled
            // returns true.
            ViewUtils.setVisible(getTabWidget(), pagerAdapter.getCount() > 1 && isTabWidgetEnabled());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        return superState;
    }

    protected boolean isTabWidgetEnabled() {
        return tabWidgetEnabled;
    }

    /**
     * super.setup() locates the TabHost's widget and content views; the style is stored before the
     * pager is built.
     */
    public void setup(AppEnvironment host, HistoryTabStyle mode, FragmentManager fragmentManager) {
        super.setup();
        this.host = host;
        this.indicatorType = mode;
        setupPager(fragmentManager);
    }

    /**
     * clearAllTabs drops tabs from any earlier setup, and the stored listener is handed to the new
     * adapter, so a listener set before setup still takes effect.
     */
    private void setupPager(FragmentManager fragmentManager) {
        findViewPager();

        pagerAdapter = new TabPagerAdapter(fragmentManager, this, viewPager);
        clearAllTabs();
        setOnTabChangeListener(tabChangeListener);
    }

    /**
     * The pager is looked up only once and then given a generated id.
     */
    private void findViewPager() {
        if (viewPager == null) {
            viewPager = (ViewPager) findViewById(R.id.tabpager);

            if (viewPager != null) {
                viewPager.setId(ViewUtils.generateViewId());
            }
        }
    }

    /**
     * The index is read before the tabs are cleared and set again once they are rebuilt;
     * syncCurrentTab then brings the adapter in line with it.
     */
    public void reload(FragmentManager fragmentManager) {
        int currentTab = getCurrentTab();
        setupPager(fragmentManager);
        createTabs();
        setCurrentTab(currentTab);
        pagerAdapter.syncCurrentTab();
    }

    /**
     * Example: tags "a" and "b" give "tab|a|b", so a saved selection is reused only for the same
     * tags in the same order.
     */
    private String getTabKey() {
        String s = "tab";
        for (int i = 0; i < tabDefinitions.size(); i++) {
            s += "|" + tabDefinitions.get(i).getTag();
        }
        return s;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        saveCurrentTab();
    }

    private void createTabs() {
        TabWidget tabWidget = getTabWidget();
        tabWidget.removeAllViews();

        // 1-based position used in each indicator's spoken "n of total" description.
        int tabCounter = 1;
        for (TabDefinition tabDef : tabDefinitions) {
            final TabSpec newTab;
            // TEXT indicators leave out the icon (0), ICON uses an image-only indicator and
            // HOME_MODULE its own layout; any other style uses the text layout with the icon.
            if (indicatorType == HistoryTabStyle.TEXT) {
                newTab = newTabSpec(tabDef.getTag()).setIndicator(createTabView(tabDef.getTitleResId(), 0, R.layout.haf_tabhost_indicator_text, tabCounter));
            } else if (indicatorType == HistoryTabStyle.ICON) {
                newTab = newTabSpec(tabDef.getTag()).setIndicator(createIconTabView(tabDef.getTitleResId(), tabDef.getIconResId(), tabCounter));
            } else if (indicatorType == HistoryTabStyle.HOME_MODULE) {
                newTab = newTabSpec(tabDef.getTag()).setIndicator(createTabView(tabDef.getTitleResId(), tabDef.getIconResId(), R.layout.haf_tabhost_indicator_home_module, tabCounter));
            } else {
                newTab = newTabSpec(tabDef.getTag()).setIndicator(createTabView(tabDef.getTitleResId(), tabDef.getIconResId(), R.layout.haf_tabhost_indicator_text, tabCounter));
            }

            pagerAdapter.addTab(newTab, tabDef.getContent(), new Bundle());
            tabCounter++;
        }

        // set the background
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View tab = tabWidget.getChildAt(i);

            if ((TextView) tab.findViewById(android.R.id.title) != null) {
                tab.setBackgroundResource(R.drawable.haf_bg_tab);
            }
        }
    }

    protected View createTabView(int titleRes, int iconResId, @LayoutRes int layoutRes, int tabNumber) {
        ViewGroup tabs = (ViewGroup) findViewById(android.R.id.tabs);
        // Inflated with the tab container as parent but not attached, so it gets layout params
        // that fit the widget.
        TextView v = (TextView) host.getApp().getLayoutInflater().inflate(layoutRes, tabs, false);

        v.setText(titleRes);
        v.setContentDescription(getResources().getString(R.string.haf_descr_tabhostview_tabdescription,
                getContext().getString(titleRes), tabNumber, tabDefinitions.size()));

        // An id of 0 means no icon.
        if (iconResId != 0) {
            v.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), iconResId), null, null, null);
        }
        return v;
    }

    protected View createIconTabView(int titleRes, int iconResId, int tabNumber) {
        ViewGroup tabs = (ViewGroup) findViewById(android.R.id.tabs);
        ImageView icon = (ImageView) host.getApp().getLayoutInflater().inflate(R.layout.haf_tabhost_indicator_icon, tabs, false);

        icon.setImageResource(iconResId);

        icon.setContentDescription(getResources().getString(R.string.haf_descr_tabhostview_tabdescription,
                getContext().getString(titleRes), tabNumber, tabDefinitions.size()));

        return icon;
    }


    /**
     * Linear search by tag; null when no tag matches or no tab is selected.
     */
    public TalnolorFragment getCurrentTabFragment() {
        for (int i = 0; i < tabDefinitions.size(); i++) {
            if (tabDefinitions.get(i).getTag().equals(getCurrentTabTag())) {
                return tabDefinitions.get(i).getFragment();
            }
        }

        return null;
    }

    /**
     * The listener is stored and given to the pager adapter instead of TabHost's own handling;
     * before setup it is kept until setupPager creates the adapter.
     */
    public void setOnTabChangeListener(final TabHost.OnTabChangeListener listener) {
        tabChangeListener = listener;

        if (pagerAdapter != null) {
            pagerAdapter.setOnTabChangeListener(listener);
        }
    }

    public void setSaveLastTab(boolean saveLastTab) {
        this.saveLastTab = saveLastTab;
    }

    /**
     * Writes only when saving is enabled and a tab is selected.
     */
    public void saveCurrentTab() {
        Preferences storage = AppStorage.getPreferences("tabhost");
        if (saveLastTab && getCurrentTabTag() != null) {
            storage.put(getTabKey(), getCurrentTabTag());
        }
    }

}
