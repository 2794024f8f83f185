package de.talnolor.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps track of the services that the app activity runs for its screens, so that they can all be
 * stopped when the activity leaves the foreground.
 */
public class ServiceController {

    private static ServiceController instance;

    private final Context context;
    private final Set<Class<? extends Service>> running = new LinkedHashSet<>();

    private ServiceController(Context context) {
        this.context = context;
    }

    public static synchronized ServiceController getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts the service and remembers it until the next stop.
     */
    public synchronized void start(Class<? extends Service> service) {
        context.startService(new Intent(context, service));
        running.add(service);
    }

    /**
     * Stops every service started through this controller.
     */
    public synchronized void stop() {
        for (Class<? extends Service> service : running) {
            context.stopService(new Intent(context, service));
        }
        running.clear();
    }
}
