/*
 * Receives the location picked on the search screen that MapActionsPanel opens with request code
 * 290882, and shows it on the map. For a current-position result the coordinates come from the
 * device's latest fix, and they are written back into the location. The location is selected only
 * when its point lies inside the configured map bounds; otherwise a notification says why.
 * Afterwards the app navigates to the tablet popup if there is one, and to the map screen if not.
 */
package de.talnolor.maps.screen;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.geo.LocationFix;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.LocationUtil;

class LocationLookupCallback implements AddressPickCallback {
    final BasicMapScreen screen;

    LocationLookupCallback(BasicMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onLocationPicked(Location2 location, int requestCode) {
        // Results with another request code or a null location are ignored entirely, including the
        // navigation at the end.
        if (requestCode == 290882 && location != null) {
            GeoPoint currentGeoPoint = location.getGeoPoint();
            if (location.getType() == LocationUtil.TYPE_CURRENT_POSITION) {
                LocationFix fix = LocationServiceProvider.get(this.screen.talnolorContext.getContext()).getCurrentFix();
                if (fix != null) {
                    currentGeoPoint = new GeoPoint(fix.getLatitude(),
                            fix.getLongitude());

                    // Take over the coordinates of the last known position
                    location.setLongitude(fix.getLongitude());
                    location.setLatitude(fix.getLatitude());
                } else {
                    // Without a fix there is no usable point, and the null later selects the "GPS
                    // not found" message instead of "outside".
                    currentGeoPoint = null;
                }


            }
            if (ImageUtils.isInMapBounds(currentGeoPoint, screen.mapConfig)) {

                screen.selectLocation(location, true);
            } else {
                // A null point here can only come from a current-position request that found no
                // fix.
                if (currentGeoPoint == null) {
                    screen.showNotification(R.string.haf_gps_not_found);
                } else {
                    screen.showNotification(R.string.haf_map_notification_position_outside);
                }
            }
            // On a tablet with an open popup, the app returns to that popup instead of the map
            // screen.
            if (this.screen.talnolorContext.getApp().getPopup(true) != null &&
                    AppHelper.isTablet) {
                this.screen.talnolorContext.getApp().navigate(this.screen.talnolorContext.getApp().getPopup(true), null, 9);

            } else {
                this.screen.talnolorContext.getApp().navigate(screen, null, 9);

            }
        }

    }
}
