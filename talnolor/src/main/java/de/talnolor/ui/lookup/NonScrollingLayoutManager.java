/*
 * Linear layout manager for the settings permission list that reports it cannot scroll vertically,
 * so the list never scrolls by itself.
 */
package de.talnolor.ui.lookup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class NonScrollingLayoutManager extends LinearLayoutManager {

    final SettingsScreen2 settings;

    NonScrollingLayoutManager(SettingsScreen2 settings, Context context) {
        super(context);
        this.settings = settings;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
