/*
 * Theme wrapper for the filter bar: AppConfig's EVENT_FILTER_BAR_DARK flag, true when unset,
 * selects the dark style, and false selects the light one.
 */
package de.talnolor.ui.events;

import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;

class FilterBarContext extends ContextThemeWrapper {
    FilterBarContext(Context context) {
        super(context, AppConfig.getInstance().getBoolean("EVENT_FILTER_BAR_DARK", true)?
                R.style.HaConTheme_DarkEventFilterBar :
                R.style.HaConTheme_LightEventFilterBar);
    }
}
