/*
 * Ties the low-floor check box to the low-floor-only flag in the form's working copy of the
 * request options.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

/**
 * Check box for low-floor vehicles only.
 */
class LowFloorOption extends CheckBoxOption {

    LowFloorOption(ConnectionOptionsUi optionsUi, @NonNull CheckBox checkBox) {
        super(optionsUi, checkBox);
    }

    @Override
    protected void setValue(boolean checked) {
        optionsUi.requestParams.setLowFloorOnly(checked);
    }

    @Override
    protected boolean getValue() {
        // Reads and writes use the same flag, so the box shows back what it last set.
        return optionsUi.requestParams.isLowFloorOnly();
    }
}
