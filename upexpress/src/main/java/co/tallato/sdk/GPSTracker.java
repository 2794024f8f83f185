/*
 * Returns the device's last cached position without asking for a new fix. It checks which of the
 * network and GPS providers are enabled and whether either location permission is held. It then
 * asks the network provider first and falls back to the GPS provider only when that gave nothing.
 * Any exception is printed and swallowed, so a caller sees only a Location or null.
 */
package co.tallato.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.content.ContextCompat;

public final class GPSTracker {

    /**
     * Returns null when both providers are off, when neither permission is granted, when neither
     * enabled provider has a cached fix, or when any lookup throws.
     */
    @RequiresPermission(anyOf = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION })
    @Nullable
    public static Location getLocation(@NonNull Activity activity) {
        Location lastLocation = null;
        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            // getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            boolean permissionGranted = false;
            // Either fine or coarse permission is accepted, as the annotation states.
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                permissionGranted = true;
            }

            if (!isGPSEnabled && !isNetworkEnabled) {
                // Location services are disabled
                lastLocation = null;
            } else {
                if (permissionGranted) {
                    // Network is tried first, and GPS is consulted only while the result is still
                    // null, so a cached network fix is returned even if GPS also holds one.
                    if (isNetworkEnabled) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }

                    if (isGPSEnabled) {
                        if (lastLocation == null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastLocation;
    }
}
