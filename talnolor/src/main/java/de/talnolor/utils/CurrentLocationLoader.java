/*
 * Obtains the device's current position once and passes it, or null on failure, to an
 * AddressPickCallback along with the caller's request code. start() runs run() on a single-thread
 * executor. An existing fix is reported at once. A missing location service reports failure and
 * shows a dialog. Otherwise a LocationRequestTask asks for permission, and LocationResultListener
 * either starts a request with an expiration of 10000 behind a progress dialog or reports failure.
 * Helper tasks on the main thread read and write this object's package-private fields. cancel()
 * sets the volatile cancelled flag, which both report methods check before calling back, then
 * stops the request and shuts down the executor.
 */
package de.talnolor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.app.permission.ConfigProvider;
import de.talnolor.app.permission.LocationDialogHelper;
import de.talnolor.app.permission.LocationRequestTask;
import de.talnolor.app.permission.PositionProvider;
import de.talnolor.data.Location2;
import de.talnolor.geo.LocationFix;
import de.talnolor.geo.LocationService;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.input.location.AddressPickCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CurrentLocationLoader implements Runnable {
  final Activity activity;
  private final AddressPickCallback resultHandler;
  private final int requestCode;

  ExecutorService executor;
  private final LocationService locationManager;
  private LocationCriteria locationListener;

  ProgressDialog progressDialog;

  /**
   * Read only by ShowProgressDialogTask: when false, no progress dialog is shown during the timed
   * request.
   */
  boolean useLastKnown = true;
  boolean showError = true;

  private final PositionProvider positionSource;
  private final ConfigProvider config;
  
  /**
   * Volatile because cancel() may run on the main thread, for example from ProgressCancelListener,
   * while the executor thread and main-thread tasks read the flag.
   */
  volatile boolean cancelled = false;

  public CurrentLocationLoader(Activity activity, ConfigProvider config,
                               PositionProvider positionSource,
                               AddressPickCallback listener, int requestCode) {
    this.activity = activity;
    this.config = config;
    this.positionSource = positionSource;
    this.resultHandler = listener;
    this.requestCode = requestCode;
    this.locationManager = LocationServiceProvider.get(activity);
    // Initial listener without an expiration; requestLocation stops and replaces it, and cancel()
    // stops whichever one is current.
    this.locationListener = new LocationCriteria(new PushStateHolder(this));
  }

  public void start() {
    executor = Executors.newSingleThreadExecutor();
    executor.execute(this);
  }

  public void cancel() {
    cancelled = true;
    dismissProgressDialog();
    // Null when LocationServiceProvider found no service; run() then takes the no-service branch.
    if (locationManager != null) {
      locationManager.stopRequest(locationListener);
    }
    shutdownExecutor();
  }

  private void shutdownExecutor() {
    if (executor != null) {
      executor.shutdown();
    }
  }

  @Override
  public void run() {
    if (locationManager == null) {
      showNoService();
    }
    else if (!cancelled && locationManager.getCurrentFix() != null) {
      LocationFix fix = locationManager.getCurrentFix();
      reportLocation(buildLocation(activity, fix));
    }
    else {
      startLocationRequest();
    }
  }

  public CurrentLocationLoader setUseLastKnown(boolean useLastKnown) {
    this.useLastKnown = useLastKnown;
    return this;
  }

  public CurrentLocationLoader setShowError(boolean showError) {
    this.showError = showError;
    return this;
  }

  private void showNoService() {
    reportFailure();
    AppHelper.runOnMainThread(new NoServiceDialogTask(this));
  }

  /**
   * Calls back with a null location; the executor is shut down even when the loader is cancelled.
   */
  final void reportFailure() {
    if (!cancelled) {
      resultHandler.onLocationPicked(null, requestCode);
    }
    shutdownExecutor();
  }

  void reportLocation(Location2 location) {
    if (!cancelled) {
      resultHandler.onLocationPicked(location, requestCode);
    }
    shutdownExecutor();
  }

  @NonNull
  final Location2 buildLocation(@NonNull Context context, @NonNull LocationFix fix) {
    String name = DeviceIdUtils.formatPositionId(context, fix.getPosition());
    // The encoded form is A=2@O=<name>@X=<longitude>@Y=<latitude>. For example, name N, longitude
    // 8683000 and latitude 50110000 give A=2@O=N@X=8683000@Y=50110000, and setType(2) matches the
    // A=2 prefix.
    Location2 location2 = new Location2(name, "A=2@O=" + name + "@X=" + fix.getLongitude() +
        "@Y=" + fix.getLatitude());
    location2.setLongitude(fix.getLongitude());
    location2.setLatitude(fix.getLatitude());
    location2.setType(2);
    location2.setValid(true);
    location2.setFromGps(true);
    return location2;
  }

  private void startLocationRequest() {
    LocationRequestTask task = new LocationRequestTask(activity, config,
        new LocationDialogHelper(activity), positionSource, new LocationResultListener(this));
    // The task is built in any case but started only while not cancelled, so a cancel before this
    // point leaves permission and location untouched.
    if (!cancelled) {
      task.start();
    }
  }

  final void requestWithTimeout() {
    if (!cancelled) {
      showProgressDialog();

      LocationCriteria criteria = new LocationCriteria(new PushStateHolder(this)).setExpiration(10000L);
      requestLocation(criteria);
    }
  }

  /**
   * Stops the current listener before replacing it, so only one request stays registered. Needs a
   * non-null locationManager, which holds on the path through run().
   */
  final void requestLocation(LocationCriteria criteria) {
    if (locationListener != null) {
      locationManager.stopRequest(locationListener);
    }
    locationListener = criteria;
    locationManager.startRequest(locationListener);
  }

  private void showProgressDialog() {
    AppHelper.runOnMainThread(new ShowProgressDialogTask(this));
  }

  final void dismissProgressDialog() {
    AppHelper.runOnMainThread(new DismissProgressTask(this));
  }

  /**
   * Each of the three failure paths calls back with null first and then posts its own dialog task
   * to the main thread.
   */
  final void onLocationUnavailable() {
    reportFailure();
    AppHelper.runOnMainThread(new LocationUnavailableTask(this));
  }

  final void onLocationError() {
    reportFailure();
    AppHelper.runOnMainThread(new LocationErrorTask(this));
  }

  final void onLocationIgnored() {
    reportFailure();
    AppHelper.runOnMainThread(new LocationIgnoredTask(this));
  }
}
