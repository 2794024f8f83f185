/*
 * Presents the transfer time setting of the connection request as a choice option with named
 * values from resources. A config flag read once in the constructor decides whether it uses the
 * additional change time or the minimum change time. getValue, getDefaultValue and setValue
 * therefore always act on the same field.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.ui.adapter.ChoiceOption;
import de.talnolor.ui.view.ComplexButton;

class ChangeTimeOption extends ChoiceOption {
    final ConnectionOptionsUi optionsUi;
    private final boolean useAdditionalChangeTime;

    ChangeTimeOption(ConnectionOptionsUi optionsUi, @NonNull ComplexButton complexButton) {
        super(optionsUi.context, complexButton, R.array.haf_names_change_time, R.array.haf_values_change_time, R.string.haf_option_min_changetime);
        this.optionsUi = optionsUi;
        this.useAdditionalChangeTime = AppConfig.getInstance().getBoolean("CONN_OPTIONS_USE_ADDITIONAL_CHANGE_TIME", false);
    }

    @Override
    public boolean isEnabled() {
        // Hidden unless CONN_OPTIONS_ENABLE_CHANGE_TIME is set; this flag is read on each call,
        // unlike the field choice made in the constructor.
        return AppConfig.getInstance().getBoolean("CONN_OPTIONS_ENABLE_CHANGE_TIME", false);
    }

    @Override
    protected int getValue() {
        return this.useAdditionalChangeTime ? this.optionsUi.requestParams.getAdditionalChangeTime() : this.optionsUi.requestParams.getMinChangeTime();
    }

    @Override
    protected int getDefaultValue() {
        // Defaults come from defaultParams, while current values come from requestParams.
        return this.useAdditionalChangeTime ? this.optionsUi.defaultParams.getAdditionalChangeTime() : this.optionsUi.defaultParams.getMinChangeTime();
    }

    @Override
    protected void setValue(int i) {
        if (this.useAdditionalChangeTime) {
            this.optionsUi.requestParams.setAdditionalChangeTime(i);
        } else {
            this.optionsUi.requestParams.setMinChangeTime(i);
        }
    }
}
