package de.talnolor.ui.events;

import android.widget.CompoundButton;

/**
 * A checked or unchecked category changes the excluded filter names.
 */
class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
    final EventFilterBar filterBar;

    CheckBoxChangeListener(EventFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        filterBar.notifyFilterChanged();
    }
}
