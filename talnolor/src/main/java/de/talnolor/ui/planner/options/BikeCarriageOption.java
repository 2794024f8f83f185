/*
 * Ties the bicycle check box to the bike flag in the options form's working copy of the request
 * options.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

/**
 * Check box for connections that carry bicycles.
 */
class BikeCarriageOption extends CheckBoxOption {

    BikeCarriageOption(ConnectionOptionsUi optionsUi, @NonNull CheckBox checkBox) {
        super(optionsUi, checkBox);
    }

    @Override
    protected void setValue(boolean checked) {
        // Goes through optionsUi on each call, so after reset replaces requestParams the box
        // writes to the new copy.
        optionsUi.requestParams.setBike(checked);
    }

    @Override
    protected boolean getValue() {
        return optionsUi.requestParams.isBike();
    }
}
