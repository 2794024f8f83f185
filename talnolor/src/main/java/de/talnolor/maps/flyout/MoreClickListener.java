/*
 * Opens a ScreenContainer built from the flyout's journey when clicked; TrainFlyout attaches it to
 * both the header's message hint and the button bar's more button. In tablet mode the screen is
 * shown under the "livemap" tag, otherwise next to the app's current fragment.
 */
package de.talnolor.maps.flyout;

import android.view.View;

import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.lookup.ScreenContainer;
import de.talnolor.utils.AppHelper;

class MoreClickListener implements View.OnClickListener {

    final TrainFlyout flyout;

    MoreClickListener(TrainFlyout flyout) {
        this.flyout = flyout;
    }

    @Override
    public void onClick(View v) {
        int transit = 7;

        // The current fragment is only looked up outside tablet mode; in tablet mode null goes
        // both into the container and into showFragment.
        TalnolorFragment currentFragment = AppHelper.tabletMode ? null : flyout.context.getApp()
                .getCurrentFragment(false);
        ScreenContainer container = new ScreenContainer(flyout.context, currentFragment, flyout.journey.getJourney(), null);
        if (AppHelper.tabletMode) {
            String fragmentTag = "livemap";
            // a different transition is used if a ScreenContainer is already registered under this tag
            if (flyout.context.getApp().findFragment(fragmentTag) instanceof ScreenContainer) {
                transit = 9;
            }
            flyout.context.getApp().showFragment(container, currentFragment, fragmentTag, transit, true);
        } else {
            flyout.context.getApp().showFragment(container, currentFragment, transit);
        }
    }
}
