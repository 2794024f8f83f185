/*
 * Runnable run on the main thread that shows or hides the home screen's edit hint text, filling it
 * with a plural string chosen from the number of stored home items.
 */
package de.talnolor.home.homescreen;

import android.content.res.Resources;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;

class EditDescriptionUpdater implements Runnable {
    final HomeFragment home;

    EditDescriptionUpdater(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (home.editDescriptionText != null) {
            // The hint is hidden when editing is turned off in config or there are no items, so a
            // zero count never reaches the plural lookup.
            if (!AppConfig.getInstance().isHomeScreenEditable()
                    || home.homeStore.getItems().isEmpty()) {
                home.editDescriptionText.setVisibility(View.GONE);
            } else {
                int count = home.homeStore.getItems().size();
                Resources resources = home.talnolorContext.getContext().getResources();
                // count is passed twice: once to pick the plural form and once as the format
                // argument placed into that form.
                home.editDescriptionText.setText(resources.getQuantityString(R.plurals.haf_action_edit_home_screen_description, count, count));
                home.editDescriptionText.setVisibility(View.VISIBLE);
            }
        }
    }
}
