/*
 * Runnable that updateOptionsDescription posts to the UI thread to render a summary of the
 * screen's current request options. In complex-button mode the summary goes onto the complex
 * button and the separate description view is hidden. Otherwise the summary goes into the
 * description view, and both that view's visibility and the options toggle's checked state come
 * from the same ConnectionDescription.
 */
package de.talnolor.ui.stationtable.screen;

import android.content.res.Resources;
import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ConnectionDescription;

class OptionDescriptionUpdater implements Runnable {

    final StationTableRequestScreen screen;

    OptionDescriptionUpdater(StationTableRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // create new connection description
        ConnectionDescription desc = new ConnectionDescription(screen.getContext(), screen.request);
        // REQUEST_OPTION_BUTTON_AS_COMPLEX defaults to false, so the description-view branch is
        // the usual one.
        if (AppConfig.getInstance().getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)) {
            Resources res = screen.getContext().getResources();
            CharSequence text = OptionDescriptionView.getDescription(desc, res);
            screen.optionsComplexButton.setSummaryText(text);
            screen.optionDescription.setVisibility(View.GONE);
        } else {
            int visibility = OptionDescriptionView.getVisibility(desc);
            screen.optionDescription.setDescriptionText(OptionDescriptionView.getDescription(desc, screen.getContext().getResources()));
            // show or hide the option description
            if (AppConfig.getInstance().isRequestShowOptionDescription() || AppConfig.getInstance().isAnabOptDirectionOnly()) {
                screen.optionDescription.setVisibility(visibility);
            } else {
                screen.optionDescription.setVisibility(View.GONE);
            }

            // The toggle follows the computed visibility, not the visibility actually applied.
            // With description display switched off, a VISIBLE result still checks the toggle.
            if (screen.optionsToggle != null && visibility == View.VISIBLE) {
                screen.optionsToggle.setChecked(true);
            } else if (screen.optionsToggle != null) {
                screen.optionsToggle.setChecked(false);
            }
        }
    }
}
