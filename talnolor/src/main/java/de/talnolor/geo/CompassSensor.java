/*
 * Turns accelerometer and magnetometer readings into a compass azimuth and reports it to a
 * CompassListener. The report also carries the difference between a bearing from origin to target
 * and that azimuth. setTarget only stores the target; the bearing is recomputed in setOrigin,
 * refresh and track. So the target must be set before the origin for the difference to be a
 * number. start and stop register and unregister the sensors at most once each.
 */
package de.talnolor.geo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.e.criteria.DefaultCriteria;
import de.talnolor.utils.DeviceIdUtils;

/**
 * Informs the listener if the orientation has changed.
 * 
 * 
 */
public class CompassSensor implements SensorEventListener {
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final Sensor magnetometer;
    private GeoPoint origin;
    private GeoPoint target;
    /**
     * Remains NaN, making every reported difference NaN, until an origin arrives while a target is
     * set.
     */
    private float bearing = Float.NaN;
    private float[] gravity;
    private float[] magneticField;
    
    private CompassListener listener;
    
    /**
     * Starts at 0, so a first azimuth within 0.01 of 0 is not reported.
     */
    private float lastAzimuth;
    
    private boolean registered = false;

    private final LocationService locationService;

    public CompassSensor(Context context, @NonNull CompassListener listener) {
        this.listener = listener;
        locationService = LocationServiceProvider.get(context);
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * Leaves the previous bearing in place when either point is missing.
     */
    private void updateBearing() {
        if (origin != null && target != null) {
            bearing = (float) DeviceIdUtils.getBearing(origin, target);
        }
    }

    public void setOrigin(GeoPoint origin) {
        this.origin = origin;
        updateBearing();
    }

    public void setTarget(@NonNull GeoPoint target) {
        this.target = target;
    }

    public void refresh(){
        // Starts a request with the default criteria, but the origin is only taken from whatever
        // fix the service already holds.
        locationService.startRequest(DefaultCriteria.getDefault());
        LocationFix fix = locationService.getCurrentFix();
        if (fix != null) {
            setOrigin(fix.getPosition());
        }
    }
    
    /**
     * Takes the current position as origin, as refresh does.
     */
    public void track() {
        refresh();
    }

    public void start() {
        // The flag stops a second start from registering the sensors twice.
        if (!registered) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
        registered = true;
        }
    }

    public void stop() {
        if (registered) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copies the readings so the stored values stay fixed until the next event from the
            // same sensor.
            gravity = event.values.clone();
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticField = event.values.clone();
        }
        // Nothing is computed until each sensor has delivered at least one reading.
        if (gravity != null && magneticField != null) {
            float[] mR = new float[9];
            float[] mI = new float[9];

            // getRotationMatrix returns false when it cannot derive a rotation from the readings,
            // and the event is then skipped.
            if (SensorManager.getRotationMatrix(mR, mI, gravity, magneticField)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(mR, orientation);
                // orientation[0] is in radians from -π to π, so the azimuth lies in -180 to 180
                // degrees.
                float azimuth = (float)Math.toDegrees(orientation[0]);

                // Changes of 0.01 degrees or less are dropped. With a bearing of 90 and an azimuth
                // of 30, the listener gets 30 and a difference of 60.
                if (Math.abs(lastAzimuth - azimuth) > 0.01) {
                    listener.onBearingChanged(azimuth, bearing - azimuth);
                    lastAzimuth = azimuth;
                }
            }
        }
    }
}
