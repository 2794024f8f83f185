package de.talnolor.ui.lookup;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.app.permission.LocationDialogHelper;
import de.talnolor.data.Location2;
import de.talnolor.utils.LocationUtil;

/**
 * A tap on a suggestion: the current position row finds the position (asking for the
 * permission if needed), the map row opens the map, every other row is the picked location.
 */
class ResultClickListener implements AdapterView.OnItemClickListener {
    final LocationSearchScreen screen;

    ResultClickListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Location2 location = screen.stationAdapter.getLocation(position);
        if (location == null) {
            return;
        }
        switch (location.getType()) {
            case LocationUtil.TYPE_CURRENT_POSITION:
                if (new LocationDialogHelper(screen.getContext()).hasPermissions()) {
                    screen.runLifecycleListener();
                } else {
                    screen.requestLocationPermission();
                }
                break;
            case 105:
                screen.openMap();
                break;
            default:
                screen.handleResult(location);
                break;
        }
    }
}
