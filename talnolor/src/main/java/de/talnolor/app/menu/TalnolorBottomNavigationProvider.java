/*
 * Provides the bottom navigation bar form of the menu, built only when the app setting
 * USE_BOTTOM_NAVIGATION is on; otherwise getNavigationMenu returns null. getNavigationMenu
 * inflates the bar for each new activity and then calls prepareMenu, which loads the base arrays
 * and fills the bar with one item per tag plus per-item backgrounds and text colors. Tab callbacks
 * update activeTag, broadcast the change through onItemSelected and navigate via the
 * NavigationDelegate. updateSelectedItem moves the bar's selection to match a tag chosen
 * elsewhere.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.ui.bottomnavigation.BottomNavigationBar;
import de.talnolor.ui.bottomnavigation.BottomNavigationItem;
import de.talnolor.ui.bottomnavigation.BottomNavigationTabListener;

public class TalnolorBottomNavigationProvider extends TalnolorMenuProvider implements NavigationMenuProvider, BottomNavigationTabListener {


    protected static Parcelable.Creator<TalnolorBottomNavigationProvider> CREATOR = new TalnolorBottomNavigationProviderCreator();


    // External stack support
    protected boolean createdByEosCall = false;
    /**
     * Tag of the entry to mark as external; prepareMenu reads it through getExternalPosition only
     * when createdByEosCall is true.
     */
    protected String externalStack = null;






    //
    // Internal view handling
    //

    @Nullable
    private BottomNavigationBar bottomNavigationBar;

    protected TalnolorBottomNavigationProvider(@ArrayRes Integer tags, @ArrayRes Integer titles, @ArrayRes Integer icons) {
        super(tags, titles, icons);
    }

    @Override
    public void prepareMenu(Context context) {
        super.prepareMenu(context);
        // The bar exists only after getNavigationMenu inflated it with the setting on; before
        // that, only the base arrays are loaded.
        if (bottomNavigationBar != null) {
            Drawable[] backgrounds = new Drawable[tags.length];
            TypedArray backgroundArray = context.getResources().obtainTypedArray(R.array.haf_bottom_nav_backgroundcolors);
            TypedArray textColorArray = context.getResources().obtainTypedArray(R.array.haf_bottom_nav_textcolors);
            ColorStateList[] textColors = new ColorStateList[tags.length];

            for (int i = 0; i < tags.length; i++) {
                // An empty resource array means the same default background for every item;
                // otherwise entry i is used for item i.
                if (backgroundArray.length() == 0) {
                    backgrounds[i] = ContextCompat.getDrawable(context, R.drawable.haf_bottom_navigation_backgroundcolor);
                } else {
                    backgrounds[i] = backgroundArray.getDrawable(i);
                }
                // Text colors follow the same rule: one default color state list, or entry i of
                // the resource array.
                if (textColorArray.length() == 0) {
                    textColors[i] = ContextCompat.getColorStateList(context, R.color.haf_bottom_nav_textcolor);
                } else {
                    textColors[i] = textColorArray.getColorStateList(i);
                }

                bottomNavigationBar.addItem(new BottomNavigationItem(icons[i], titles[i]));
            }
            backgroundArray.recycle();
            textColorArray.recycle();

            if (createdByEosCall) {
                bottomNavigationBar.setExternal(true, getExternalPosition());
            }

            bottomNavigationBar
                    .setTags(tags)
                    .setBackgrounds(backgrounds)
                    .setTextColors(textColors)
                    .initialise();

            bottomNavigationBar.addOnAttachStateChangeListener(new NavigationMenuBroadcastReceiver(this));
        }
    }

    /**
     * Returns the index of the last tag equal to externalStack, or -1 when externalStack is null
     * or matches none; for tags {"a","b","a"} and "a" it returns 2.
     */
    private int getExternalPosition() {
        int externalPosition = -1;
        if (externalStack != null) {
            for (int i = 0; i < tags.length; i++) {
                if (externalStack.equals(tags[i])) {
                    externalPosition = i;
                }
            }
        }
        return externalPosition;
    }

    @Override
    protected View getContentView() {
        return bottomNavigationBar;
    }

    @Override
    public View getNavigationMenu(Activity activity, MenuActionDelegate menuActionDelegate) {
        // Rebuilds when there is no bar or the bar was inflated for another activity; a reused bar
        // is instead detached from its old parent, because a view can have only one parent.
        if (bottomNavigationBar == null || bottomNavigationBar.getContext() != activity) {
            navigationDelegate = new NavigationDelegate(activity);

            // prepareMenu runs only after this inflation, because it fills the bar only when
            // bottomNavigationBar is non-null.
            bottomNavigationBar = (BottomNavigationBar) LayoutInflater.from(activity).inflate(R.layout.haf_app_bottombar, null);
            if (bottomNavigationBar != null) {
                if (AppSettings.getInstance().getBoolean("USE_BOTTOM_NAVIGATION", false)) {

                    prepareMenu(activity);

                    bottomNavigationBar.setTabSelectedListener(this);
                    bottomNavigationBar.setVisibility(View.VISIBLE);

                } else {
                    bottomNavigationBar.setVisibility(View.GONE);
                    // With the setting off the reference is cleared, so null is returned and the
                    // next call inflates again.
                    bottomNavigationBar = null;
                }
            }
            registerForSelectedItemUpdates();
        } else if (bottomNavigationBar.getParent() != null) {
            ((ViewGroup) bottomNavigationBar.getParent()).removeView(bottomNavigationBar);
        }






        return bottomNavigationBar;
    }

    protected void registerForSelectedItemUpdates() {
        if (bottomNavigationBar != null) {
            bottomNavigationBar.addOnAttachStateChangeListener(new NavigationMenuBroadcastReceiver(this));
        }
    }

    @Override
    public int getDrawerWidth(Context context) {
        // Bottom navigation uses no drawer, so the reported width is zero.
        return 0;
    }






    //
    // Methods from TalnolorMenuProvider
    //

    @Override
    protected void updateSelectedItem(String newTag) {
        // Selection is synced only when bottom navigation is on; newTag must be non-null.
        if (AppSettings.getInstance().getBoolean("USE_BOTTOM_NAVIGATION", false)) {
            boolean exists = false;
            int idx = -1;
            // Keeps the last index whose tag equals newTag.
            for (int i = 0; i < tags.length; i++) {
                if (newTag.equals(tags[i])) {
                    exists = true;
                    idx = i;
                }
            }
            if (exists && idx != -1) {
                activeTag = newTag;
                if (bottomNavigationBar != null) {
                    bottomNavigationBar.selectTab(idx);
                }
            } else {
                // With no bar, an unknown tag leaves activeTag unchanged.
                if (bottomNavigationBar != null) {
                    activeTag = null;
                    bottomNavigationBar.clearSelection();
                }
            }
        }
    }







    //
    // Item selection handling
    //

    @Override
    public void onTabSelected(Context context, int position) {
        // Taps on the already active tag are ignored, so no duplicate broadcast or navigation
        // happens.
        if (activeTag == null || !activeTag.equals(tags[position])) {
            activeTag = tags[position];

            // The change is broadcast before navigation starts.
            onItemSelected(context, activeTag);
            navigationDelegate.performNavigation(context, activeTag);
        }
    }

    @Override
    public void onTabUnselected(Context context, int position) {

    }

    @Override
    public void onTabReselected(Context context, int position) {
        // Reselecting the active tab asks the delegate to reselect it, except for the
        // "ticket_shop" tag.
        if (!"ticket_shop".equals(activeTag) && activeTag != null && activeTag.equals(tags[position])) {
            navigationDelegate.reselect(activeTag);
        }
    }







    ///
    ///
    ////   Various
    ///
    ///

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No fields are written, so the parcel carries no provider state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
