/*
 * Runs off the main thread to build a current-position result from the service's latest fix. With
 * a fix, it creates an address Location2 from the fix's coordinates and a street name and passes
 * it to the provider's sink. Without one, it starts the provider's timeout request. Both paths
 * check the provider's stopped flag under the provider's monitor.
 */
package de.talnolor.geo;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.utils.DeviceIdUtils;
import de.talnolor.utils.LocationUtil;

class GpsPositionTask implements Runnable {
    final GpsLocationProvider provider;

    GpsPositionTask(GpsLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        // Serves only as a template whose icon is copied into the result.
        Location2 curPosCoord = new Location2();
        curPosCoord.setName(provider.environment.getContext().getString(
            R.string.haf_current_position));
        curPosCoord.setType(LocationUtil.TYPE_CURRENT_POSITION);
        LocationFix fix = provider.locationService.getCurrentFix();
        if (fix != null) {
            // Coordinates are in millionths of a degree, so 52.5 degrees becomes 52500000.
            int latUe6 = fix.getLatitude();
            int lonUe6 = fix.getLongitude();
            String street = DeviceIdUtils.getLocationName(provider.environment.getContext(), fix.getPosition());
            // With street "Main St", lon 13400000 and lat 52500000 the id is "A=2@O=Main
            // St@X=13400000@Y=52500000".
            Location2 result = new Location2(street, "A=2@O=" + street + "@X=" + lonUe6
                    + "@Y=" + latUe6);

            result.setX(lonUe6);
            result.setY(latUe6);
            result.setType(Location2.TYPE_ADDRESS);
            result.setIcon(curPosCoord.getIcon(), -1, -1);

            result.setCurrentPosition(true);
            result.setApplicable(true);
            synchronized (provider) {
                if (!provider.stopped) {
                    provider.resultSink.onLocationPicked(result, provider.requestCode);
                }
            }
        } else {
            // No known position yet: start a request that delivers
            // a result as soon as one arrives.
            synchronized (provider) {
                if (!provider.stopped) {
                    // startRequest ignores this while a request for the same criteria is still
                    // pending.
                    provider.locationService.startRequest(provider.timeout);
                }
            }
        }
    }
}
