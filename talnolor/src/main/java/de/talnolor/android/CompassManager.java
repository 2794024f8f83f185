package de.talnolor.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import de.talnolor.framework.RefreshTask2;
import de.talnolor.main.Refreshable;

import java.util.Timer;

public class CompassManager implements SensorEventListener, Refreshable {
	private static CompassManager instance=null;

	/**
	 * Not synchronized. Only the first call's context is used to look up the sensors.
	 */
	public static CompassManager getInstance(Context context) {
		if(instance==null) {
			instance=new CompassManager(context);
		}
		return instance;
	}

	/**
	 * Lies outside the 0 to 360 range of real headings, so callers can tell that no heading is
	 * known.
	 */
	public static float fallbackHeading=1000.0f;

	private SensorManager sensorManager = null; // Sensor manager
	private Sensor orientationSensor = null; // Orientation sensor
	private Sensor accelerometer = null; // Acceleration sensor
	private Sensor magnetometer = null; // Magnetic field sensor
	private float[] magneticValues;	// Magnetic field vector
	private float[] accelerometerValues; // Acceleration vector

	// The current heading of the compass (in degrees)
	private float heading = fallbackHeading;
	private boolean hasReading = false;

	private Timer timeoutTimer=null;

    private CompassManager(Context context) {
		// if the device has a magnetic field sensor and an accelerometer, use these to estimate the orientation of the device
		// Otherwise: try to use the orientation sensor as a fallback
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

		if(sensorManager != null) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			// The two sensors are only used as a pair. If either one is missing, the orientation
			// sensor is tried instead; without any sensor, nothing is registered.
			if((accelerometer==null)||(magnetometer==null)) {
				accelerometer=null;
				magnetometer=null;
				orientationSensor=sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			}
		}
    }

	public float startListening() {
		// Every call restarts the five-minute timeout.
		if(timeoutTimer!=null) {
			timeoutTimer.cancel();
		}
		RefreshTask2 timerTask=new RefreshTask2(this);

		// stop listening after five minutes
		timeoutTimer=new Timer();
		// 5 * 60 * 1000 = 300000 ms.
		timeoutTimer.schedule(timerTask, 5*60*1000);

		// If the current device bearing is not known yet, query it
		if(!hasReading) {
			if (orientationSensor != null) {
				sensorManager.registerListener(this, orientationSensor,	SensorManager.SENSOR_DELAY_NORMAL);
			}
			if (accelerometer != null) {
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			}
			if (magnetometer != null) {
				sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
			}

			// The fallback is returned at once; real headings arrive later through
			// onSensorChanged.
			return fallbackHeading;
		} else {
			return heading;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Set by any event, so the heading can still equal the fallback while only one of the two
		// vectors has arrived.
		hasReading=true;
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// an orientation sensor is available, use the value given by it
			heading = event.values[0];
			return;
		}
		// otherwise use accelerometer and magnetic field, if they are not available, just return
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelerometerValues = event.values.clone();
		}
		else if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			magneticValues = event.values.clone();
		}
		if (accelerometerValues != null && magneticValues != null) {

			float[] R = new float[9];
			// If no rotation matrix can be computed, the previous heading is kept.
			if (SensorManager.getRotationMatrix(R, new float[9], accelerometerValues, magneticValues)) {
				float[] values = new float[3];
				SensorManager.getOrientation(R, values);

				// The azimuth lies between -180 and 180 degrees. Adding 360 and taking the
				// remainder maps -90 to 270 and keeps 45 at 45.
				float heading = (float)Math.toDegrees(values[0]);
				// Make sure the heading is between 0 and 360 degree
				this.heading = (heading + 360) % 360;
			}
		}
	}

	@Override
	public void refresh(int taskId) {
		// The task id is ignored; any refresh stops listening.
		stopListening();
	}

	public void stopListening() {
		if(timeoutTimer!=null) {
			timeoutTimer.cancel();
		}
		timeoutTimer=null;
		// The next startListening call registers the sensors again and returns the fallback. The
		// last heading value itself is kept.
		hasReading=false;
		if (null != sensorManager) {
			sensorManager.unregisterListener(this);
		}
	}
}
