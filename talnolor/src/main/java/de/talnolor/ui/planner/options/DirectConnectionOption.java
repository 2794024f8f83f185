/*
 * Ties the direct-connection check box to the direct-connection flag in the form's working copy of
 * the request options.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

/**
 * Check box for direct connections only, without changes.
 */
class DirectConnectionOption extends CheckBoxOption {

    DirectConnectionOption(ConnectionOptionsUi optionsUi, @NonNull CheckBox checkBox) {
        super(optionsUi, checkBox);
    }

    @Override
    protected void setValue(boolean checked) {
        // Writes into optionsUi.requestParams, the object that getOptions returns, so the edited
        // options carry the choice.
        optionsUi.requestParams.setDirectConnection(checked);
    }

    @Override
    protected boolean getValue() {
        return optionsUi.requestParams.isDirectConnection();
    }
}
