package de.talnolor.geo;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import de.talnolor.app.permission.ConfigProvider;
import de.talnolor.app.permission.LocationDialogHelper;
import de.talnolor.app.permission.PermissionListener;
import de.talnolor.data.DateTime;
import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.TalnolorTextFormatter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstract base for location backends. It activates while at least one acquisition id is held and
 * deactivates, ending all requests, when the last one is released. Requests are keyed by their
 * LocationCriteria: subclasses create them in createRequest, startRequest runs one per criteria,
 * and stopRequest or a request's own completion removes it. A single-thread scheduler runs request
 * timeouts. When logging is on, recent fixes are kept as text lines, and fixes that stay inside
 * the accuracy are merged into one line.
 */
public abstract class LocationService implements PermissionListener {
    protected Context context;
    /**
     * Static, so ids stay distinct across every service instance in the process.
     */
    private static final AtomicInteger idCounter = new AtomicInteger();
    private final Set<Integer> activeIds = new HashSet<Integer>();
    /**
     * Lookups use the criteria's equality, so a request is stopped only with criteria equal to the
     * ones that started it.
     */
    private Map<LocationCriteria, LocationRequest2> requests = new ConcurrentHashMap<LocationCriteria, LocationRequest2>();
    private ScheduledExecutorService scheduler;
    /**
     * Previous logged coordinates in millionths of a degree; 0 and 0 counts as none yet.
     */
    private int lastLon = 0;
    private int lastLat = 0;
    private final String tag = "LocationService";
    
    /**
     * logFix records only while this is true.
     */
    private boolean logging = false;
    /**
     * Holds at most 50 lines, oldest first.
     */
    private Vector<String> log = new Vector<>();
    private DateTime lastDate;

    private LocationDialogHelper locationSettings;

    protected LocationService(Context context) {
        // The application context is stored, while the dialog helper gets the context as passed.
        this.context = context.getApplicationContext();
        this.scheduler = Executors.newScheduledThreadPool(1);
        locationSettings = new LocationDialogHelper(context);
    }
    
    protected abstract LocationRequest2 createRequest(LocationCriteria criteria);

    protected abstract boolean shouldRun();

    public synchronized int acquire(){
        // onActivate runs only for the first acquisition, before the id is recorded.
        if(!hasActive()){
            onActivate();
        }
        int id = nextId();
        activeIds.add(id);
        return id;
    }

    /**
     * @return whether there is an active acquisition
     */
    private boolean hasActive() {
        return !activeIds.isEmpty();
    }

    /**
     * Returns the next acquisition ID
     * @return the next acquisition ID.
     */
    private synchronized int nextId() {
        return idCounter.getAndIncrement();
    }

    public synchronized int acquireFor(ConfigProvider p){
        // Registered so that a later location permission grant can reactivate the service.
        p.addPermissionListener(this);
        return acquire();
    }

    public synchronized void release(int id){
        // Unknown or already released ids are ignored.
        if(!isInactive(id)){
            activeIds.remove(id);
            if(!hasActive()){
                // The last release ends every request with SERVICE_DISCONNECTED and then calls
                // onDeactivate.
                stopAll();
                onDeactivate();
            }
        }
    }

    private boolean isInactive(int id) {
        return !activeIds.contains(id);
    }

    public synchronized void releaseFor(int id, ConfigProvider p){
        if(!isInactive(id)){
            // The permission listener is removed only when the id was still held.
            release(id);
            p.removePermissionListener(this);
        }
    }

    protected void onActivate() {

    }

    protected void onDeactivate() {

    }
    
    public abstract LocationFix getCurrentFix();
    
    public boolean isGpsAvailable() {
        return locationSettings.hasPermissions();
    }

    @Override
    public synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reactivates only when fine location is among the answered permissions, something is
        // acquired and permission is now held.
        if (Arrays.asList(permissions).contains(Manifest.permission.ACCESS_FINE_LOCATION)
                && hasActive()
                && isGpsAvailable()) {
            onActivate();
        }
    }

    public synchronized void startRequest(LocationCriteria c){
        // Repeated calls with equal criteria do nothing while the first request is still in the
        // map.
        if(!requests.containsKey(c)){
            LocationRequest2 r = createRequest(c);
            // Stored before start, so a request that finishes during start can already be removed
            // by stopRequest.
            requests.put(c, r);
            r.start();
        }
    }

    public synchronized boolean isLocationModeOn() {
        boolean result;
        // From API 19 the location mode decides, and a missing setting counts as off. Earlier
        // versions count any non-empty list of allowed providers as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int mode = Settings.Secure.getInt(context.getContentResolver(),
                                                         Settings.Secure.LOCATION_MODE);
                result = (mode != Settings.Secure.LOCATION_MODE_OFF);
            } catch (Settings.SettingNotFoundException e) {
                if (AppHelper.isDebugBuild()) {
                    Log.e(tag, "", e);
                }
                result = false;
            }
        } else {
            String flags = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            result = !TextUtils.isEmpty(flags);
        }
        return result;
    }

    public synchronized void stopRequest(LocationCriteria c){
        LocationRequest2 r = requests.get(c);
        // Criteria without a running request are ignored.
        if(r!= null) {
            r.stop();
            requests.remove(c);
        }
    }

    private synchronized void stopAll(){
        for (LocationCriteria c : requests.keySet()) {
            LocationRequest2 r = requests.get(c);
            r.stop();
            // Requests already done return false here and get no second notice. deliverError
            // removes entries during the loop, which the concurrent map's iteration tolerates.
            r.deliverError(LocationError.SERVICE_DISCONNECTED);
        }
        requests.clear();
    }


    /**
     * @param delay
     *            the time from now to delay execution
     * @param command
     *            the task to execute
     */
    void scheduleDelayed(long delay, Runnable command) {
        // A negative delay schedules nothing; 0 runs as soon as the scheduler thread is free.
        if (delay >= 0) {
            scheduler.schedule(command, delay, TimeUnit.MILLISECONDS);
        }
    }
    
    protected void logFix(LocationFix fix) {
        if(logging && fix != null) {
            int lon = fix.getLongitude();
            int lat = fix.getLatitude();
            DateTime d = new DateTime();
            if(lastLon == 0 && lastLat == 0) {
                lastLon = lon;
                lastLat = lat;
            }
            // Fields are longitude, latitude and accuracy, then time and date of lastDate, then
            // time and date of now, all joined by '#'.
            String line = lon + "#" + lat + "#" + fix.getAccuracy() + "#"
                    + TalnolorTextFormatter.formatTime(context, lastDate, false) + "#"
                    + this.formatDate(lastDate) + "#"
                    + TalnolorTextFormatter.formatTime(context, d, false) + "#"
                    + this.formatDate(d);
            while(log.size() >= 50) {
                log.removeElementAt(0);
            }
            log.addElement(line);
            
            // If both coordinates moved no more than the accuracy value, the previous line is
            // dropped so a stay collapses into its newest line, and lastDate keeps the stay's
            // start. With accuracy 20, a move from 13400000 to 13400010 is merged.
            if(Math.abs(lon - lastLon) <= fix.getAccuracy() && Math.abs(lat - lastLat) <= fix.getAccuracy() && log.size() > 1) {
                log.removeElementAt(log.size() - 2);
            } else {
                lastDate = d;
            }
            
            lastLon = lon;
            lastLat = lat;
        }
    }
    
    /**
     * Writes the year followed by two-digit month and day; Calendar's month is 0-based, so 2
     * becomes "03".
     */
    private String formatDate(DateTime d) {
        StringBuilder sb = new StringBuilder();
        sb.append(d.get(Calendar.YEAR));
        if (d.get(Calendar.MONTH) + 1 < 10) {
            sb.append("0");
        }
        sb.append(d.get(Calendar.MONTH) + 1);
        if (d.get(Calendar.DATE) < 10) {
            sb.append("0");
        }
        sb.append(d.get(Calendar.DATE));
        return sb.toString();
    }
}
