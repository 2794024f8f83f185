package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;

/**
 * Supplies a navigation menu (drawer list or bottom bar) whose entries are stack tags. It can be
 * handed to the app in an intent, hence Parcelable.
 */
public interface NavigationMenuProvider extends Parcelable {

    /**
     * The menu view for the activity; null when the provider shows none.
     */
    View getNavigationMenu(Activity activity, MenuActionDelegate delegate);

    /**
     * Marks the entry with the tag as the selected one.
     */
    void onItemSelected(Context context, String tag);

    int getDrawerWidth(Context context);
}
