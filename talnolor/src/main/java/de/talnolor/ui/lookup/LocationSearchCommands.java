/*
 * Adds a map entry to the menu of a LocationSearchScreen and opens the map when it is chosen;
 * every other menu action goes to ActionPage's own handling.
 */
package de.talnolor.ui.lookup;

import de.talnolor.android.R;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ActionPage;

/**
 * Menu of the location search: back to the calling screen, and the map to pick a location.
 */
class LocationSearchCommands extends ActionPage {
    final LocationSearchScreen screen;
    final DialogButton mapCommand;

    LocationSearchCommands(LocationSearchScreen screen, TalnolorFragment parent) {
        super(screen.app, screen, parent);
        this.screen = screen;
        // Kept in a field so onAction can recognise this entry by identity; 2 is passed as is to
        // DialogButton.
        this.mapCommand = new DialogButton(screen.app.getContext().getString(R.string.haf_location_search_map), DialogButton.kindMenuItem, 2);
        this.mapCommand.setImageResId(R.drawable.haf_action_map);
        screen.addMenuItem(mapCommand);
    }

    @Override
    public void onAction(DialogButton item, TalnolorFragment page) {
        // Compared by reference, so only this button instance opens the map.
        if (item == mapCommand) {
            screen.openMap();
        } else {
            super.onAction(item, page);
        }
    }
}
