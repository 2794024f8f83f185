/*
 * Background thread that turns a map point into address text with DeviceIdUtils.getAddress, builds
 * a type-2 Location2 from that text and the point's coordinates, and posts a LocationResultTask to
 * the main looper. Marker and flyout changes therefore happen on the UI thread. The two flags
 * decide which kind of marker LocationResultTask adds, and forceCreate takes precedence over
 * preferAlternate.
 */
package de.talnolor.maps.screen;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.utils.DeviceIdUtils;

class LocationLookupThread extends Thread {
    final BasicMapScreen screen;
    private GeoPoint destination;
    boolean preferAlternate;
    boolean forceCreate;

    /**
     * A plain lookup, as used for a map click, with both flags false.
     */
    LocationLookupThread(BasicMapScreen screen, GeoPoint p) {
        this(screen, p, false, false);
    }

    LocationLookupThread(BasicMapScreen screen, GeoPoint p, boolean preferAlternate) {
        this(screen, p, preferAlternate, false);
    }

    LocationLookupThread(BasicMapScreen screen, GeoPoint p, boolean preferAlternate, boolean forceCreate) {
        this.screen = screen;
        destination = p;
        this.preferAlternate = preferAlternate;
        this.forceCreate = forceCreate;
    }

    @Override
    public void run() {
        super.run();
        String address = DeviceIdUtils.getAddress(screen.talnolorContext.getContext(), destination);
        Location2 location = new Location2(address, destination.getLatitude(), destination.getLongitude());
        // Type 2 is the value that LocationTrackingParamsProvider reports as "address".
        location.setType(2);

        new Handler(Looper.getMainLooper()).post(new LocationResultTask(this, location));
    }
}
