/*
 * Click handler shared by every options control on the request screen. When isAnabOptDirectionOnly
 * is set it opens the location search; otherwise it opens the full options screen.
 */
package de.talnolor.ui.stationtable.screen;

import android.view.View;

import de.talnolor.app.AppConfig;

class OptionsClickListener implements View.OnClickListener {

    final StationTableRequestScreen screen;

    OptionsClickListener(StationTableRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.getInstance().isAnabOptDirectionOnly()) {
            // we just show the location search page
            screen.showSearchDialog();
        } else {
            screen.showOptionsScreen();
        }
    }
}
