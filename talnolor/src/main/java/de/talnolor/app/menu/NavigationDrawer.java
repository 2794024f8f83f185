package de.talnolor.app.menu;

import android.content.res.Configuration;
import android.support.annotation.ArrayRes;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;

import java.util.Arrays;

/**
 * The side drawer of the app activity (R.id.drawer_layout). It holds the menu view of the
 * provider and shows the title of the selected stack, taken from the parallel tag and title
 * arrays.
 */
public class NavigationDrawer implements MenuActionDelegate {

    private final AppCompatActivity activity;
    private final String[] tags;
    private final String[] titles;
    private final NavigationMenuProvider provider;
    private final DrawerLayout drawerLayout;
    private final ActionBarDrawerToggle toggle;
    private View menuView;
    private String selectedStack;
    private boolean homeAsUp = true;

    public NavigationDrawer(AppCompatActivity activity, @ArrayRes int tagsRes, @ArrayRes int titlesRes, NavigationMenuProvider provider) {
        this(activity, activity.getResources().getStringArray(tagsRes), activity.getResources().getStringArray(titlesRes), provider);
    }

    public NavigationDrawer(AppCompatActivity activity, String[] tags, String[] titles, NavigationMenuProvider provider) {
        this.activity = activity;
        this.tags = tags;
        this.titles = titles;
        this.provider = provider;
        this.drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        this.toggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.haf_descr_drawer_open, R.string.haf_descr_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        attachMenu();
    }

    private void attachMenu() {
        if (provider == null) {
            return;
        }
        View view = provider.getNavigationMenu(activity, this);
        if (view != null && view != menuView) {
            if (menuView != null) {
                drawerLayout.removeView(menuView);
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                    provider.getDrawerWidth(activity), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START);
            drawerLayout.addView(view, params);
            menuView = view;
        }
    }

    /**
     * Rebuilds the menu for the current activity and updates the push badge.
     */
    public void refresh() {
        attachMenu();
        if (provider instanceof TalnolorDrawerProvider && ((TalnolorDrawerProvider) provider).textPushMessages != null) {
            ((TalnolorDrawerProvider) provider).updatePushMessageStatus(activity);
        }
        if (selectedStack != null) {
            setSelectedStack(selectedStack);
        }
    }

    /**
     * The home button opens and closes the drawer while the drawer indicator shows.
     */
    public boolean onItemSelected(MenuItem item) {
        return toggle.isDrawerIndicatorEnabled() && toggle.onOptionsItemSelected(item);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        toggle.onConfigurationChanged(newConfig);
    }

    public boolean isOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void open() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void close() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void hideMenu() {
        close();
    }

    /**
     * The home button serves as up button on deeper screens.
     */
    public boolean usesHomeAsUp() {
        return homeAsUp;
    }

    public void setHomeAsUp(boolean homeAsUp) {
        this.homeAsUp = homeAsUp;
    }

    /**
     * The home button no longer toggles the drawer; the drawer still opens by swiping.
     */
    public void lockDrawer() {
        toggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * A locked drawer stays closed.
     */
    public void setLocked(boolean locked) {
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        toggle.setDrawerIndicatorEnabled(!locked);
    }

    public void lock() {
        setLocked(true);
    }

    /**
     * Shows the title in the action bar; null shows the title of the selected stack.
     */
    public void setTitle(String title) {
        ActionBar bar = activity.getSupportActionBar();
        if (bar == null) {
            return;
        }
        if (title == null && selectedStack != null) {
            int index = Arrays.asList(tags).indexOf(selectedStack);
            if (index >= 0 && index < titles.length) {
                title = titles[index];
            }
        }
        if (title != null) {
            bar.setTitle(title);
        }
    }

    public void setSelectedStack(String tag) {
        selectedStack = tag;
        if (provider != null && tag != null) {
            provider.onItemSelected(activity, tag);
        }
    }
}
