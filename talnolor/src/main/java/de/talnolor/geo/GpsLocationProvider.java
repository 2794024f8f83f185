/*
 * Resolves the current position into an address Location2 and hands it to an AddressPickCallback
 * under the caller's request code. startLocating runs a GpsPositionTask on a new thread. When no
 * fix is known yet, the task starts a request keyed by the timeout criteria, whose listener is
 * this provider. A fix then arrives in onLocationChanged, which runs the task again. The stopped
 * flag, read and written under this object's monitor, keeps results from being delivered after
 * stopLocating. Errors other than a disconnect open a dialog that offers the location settings.
 */
package de.talnolor.geo;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.ConfirmDialog;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.e.criteria.MaxAgeCriterion;
import de.talnolor.input.location.AddressPickCallback;

public class GpsLocationProvider implements LocationCallback2 {
    protected AppEnvironment environment;
    protected TalnolorFragment frame;
    protected String label;
    protected final AddressPickCallback resultSink;
    protected final int requestCode;
    protected final LocationService locationService;
    /**
     * The service keys requests by this object, so the same instance must be used to start and to
     * stop.
     */
    LocationCriteria timeout;
    /**
     * Field initializers run before the constructor body, so the criteria get 20000 ms; assigning
     * this field later does not change them.
     */
    protected int timeoutMillis = 20 * 1000;
    /**
     * Set to true once locating has been stopped.
     */
    boolean stopped = false;

    public GpsLocationProvider(AppEnvironment environment, TalnolorFragment frame, String label,
            AddressPickCallback resultSink, int requestCode) {
        // Uses the location service chosen by LocationServiceProvider for the environment's
        // context.
        this(environment, frame, label, LocationServiceProvider.get(environment.getContext()), resultSink, requestCode);
    }

    /**
     * Locates with the given service (the app's), without a label.
     */
    public GpsLocationProvider(AppEnvironment environment, TalnolorFragment frame, LocationService locationService,
            AddressPickCallback resultSink, int requestCode) {
        this(environment, frame, null, locationService, resultSink, requestCode);
    }

    private GpsLocationProvider(AppEnvironment environment, TalnolorFragment frame, String label,
            LocationService locationService, AddressPickCallback resultSink, int requestCode) {
        super();
        this.environment = environment;
        this.frame = frame;
        this.label = label;
        this.resultSink = resultSink;
        this.requestCode = requestCode;
        this.locationService = locationService;
        timeout = new LocationCriteria(this).setExpiration(timeoutMillis).addCriterion(
            MaxAgeCriterion.DEFAULT);
    }

    public void startLocating() {
        synchronized (this) {
            // Cleared under the lock so a task started now may deliver again after an earlier
            // stop.
            this.stopped = false;
        }
        // Each call starts its own thread.
        new Thread(new GpsPositionTask(this)).start();
    }

    public void start() {
        startLocating();
    }

    public void stopLocating() {
        synchronized (this) {
            // Stopping the request and setting the flag in one locked step means a task checking
            // the flag sees either both or neither.
            locationService.stopRequest(timeout);
            stopped = true;
        }
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onLocationChanged(LocationFix fix) {
        // The passed fix is not used; the new task reads the service's current fix instead.
        startLocating();
    }

    @Override
    public void onLocationError(LocationError error) {
        // The service disconnecting ends the request on shutdown and says nothing about the
        // location setting. Every other error leads to the same dialog, which offers to open the
        // location settings.
        if (error == LocationError.SERVICE_DISCONNECTED) {
            return;
        }
        String title = environment.getApp().getString(
            R.string.haf_gps_off_title);
        String message = environment.getApp().getString(
            R.string.haf_gps_off_hint);

        // The dialog's listener reports a null result to the sink whichever button is chosen.
        ConfirmDialog dialog = new ConfirmDialog(environment, new GpsSettingsListener(this), title,
                message, 0, environment.getApp().getString(
            R.string.haf_settings), environment.getApp().getString(R.string.haf_cancel));
        environment.getApp().showDialog(dialog);
    }

}
