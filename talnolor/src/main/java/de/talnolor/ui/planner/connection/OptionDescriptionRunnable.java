package de.talnolor.ui.planner.connection;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.BaseTextBuilder;

/**
 * Updates the option description and the options toggle.
 */
class OptionDescriptionRunnable implements Runnable {
    final ConnectionRequestScreen planner;

    OptionDescriptionRunnable(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    /**
     * Builds the option summary from the current request.
     */
    @Override
    public void run() {
        BaseTextBuilder descriptionBuilder = new BaseTextBuilder(planner.context, planner.connection);
        // In complex-button mode, the summary goes into the button. The description is hidden.
        // The toggle is left untouched.
        if (AppConfig.getInstance().getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)) {
            planner.optionsComplexButton.setSummaryText(OptionDescriptionView.createDescription(descriptionBuilder, planner.talnolorContext.getContext().getResources()));
            planner.optionDescription.setVisibility(View.GONE);
            return;
        }
        // Worked out before the config check because the toggle needs it too.
        int layoutVisibility = OptionDescriptionView.getDescriptionVisibility(descriptionBuilder);
        if (AppConfig.getInstance().isRequestShowOptionDescription()) {
            planner.optionDescription.setDescriptionText(OptionDescriptionView.createDescription(descriptionBuilder, planner.talnolorContext.getContext().getResources()));
            planner.optionDescription.setVisibility(layoutVisibility);
        } else {
            // Description hidden by config, but the toggle below still follows the computed
            // visibility.
            planner.optionDescription.setVisibility(View.GONE);
        }
        // The toggle is checked only when the description would be visible.
        if (planner.optionsToggle != null && layoutVisibility == View.VISIBLE) {
            planner.optionsToggle.setChecked(true);
        } else if (planner.optionsToggle != null) {
            planner.optionsToggle.setChecked(false);
        }
    }
}
