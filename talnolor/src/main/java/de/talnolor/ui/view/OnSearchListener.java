package de.talnolor.ui.view;

import android.view.View;

/**
 * Hears the search button. The flag tells which of the button's two searches was asked for.
 */
public interface OnSearchListener {

    void onSearch(View button, boolean alternative);
}
