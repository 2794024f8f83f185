package de.talnolor.ui.bottomnavigation;

import android.content.Context;

/**
 * Hears taps on the tabs of a bottom navigation bar.
 */
public interface BottomNavigationTabListener {

    void onTabSelected(Context context, int position);

    void onTabUnselected(Context context, int position);

    void onTabReselected(Context context, int position);
}
