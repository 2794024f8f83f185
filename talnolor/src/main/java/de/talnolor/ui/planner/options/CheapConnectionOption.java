/*
 * Ties the cheapest-connection check box to the cheap-connection flag in the form's working copy
 * of the request options.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

/**
 * Check box for the cheapest connections.
 */
class CheapConnectionOption extends CheckBoxOption {

    CheapConnectionOption(ConnectionOptionsUi optionsUi, @NonNull CheckBox checkBox) {
        super(optionsUi, checkBox);
    }

    @Override
    protected void setValue(boolean checked) {
        optionsUi.requestParams.setCheapConnection(checked);
    }

    @Override
    protected boolean getValue() {
        // After reset this reads the value of a fresh request, since reset copies defaultParams
        // into requestParams.
        return optionsUi.requestParams.isCheapConnection();
    }
}
