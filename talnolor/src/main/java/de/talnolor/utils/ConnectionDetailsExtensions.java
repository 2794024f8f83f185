package de.talnolor.utils;

import android.view.View;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.planner.connection.ConnectionDetailsPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Additions of a product variant to the connection details page. The variant names its classes in
 * CONNECTION_DETAILS_EXTENSIONS (':'-separated); each is an {@link Extension} with a public
 * constructor without arguments.
 */
public class ConnectionDetailsExtensions {

    /**
     * One addition; it may add views to the page's root view.
     */
    public interface Extension {
        void attach(ConnectionRequest request, View rootView, AppEnvironment app, ConnectionDetailsPage page);
    }

    private static List<Extension> extensions;

    public static synchronized boolean isAvailable() {
        return !getExtensions().isEmpty();
    }

    public static synchronized void attach(ConnectionRequest request, View rootView, AppEnvironment app, ConnectionDetailsPage page) {
        for (Extension extension : getExtensions()) {
            extension.attach(request, rootView, app, page);
        }
    }

    private static List<Extension> getExtensions() {
        if (extensions == null) {
            extensions = new ArrayList<Extension>();
            for (String name : AppConfig.getInstance().getStringArray("CONNECTION_DETAILS_EXTENSIONS", "")) {
                if (name == null || name.trim().length() == 0) {
                    continue;
                }
                try {
                    extensions.add((Extension) Class.forName(name.trim()).newInstance());
                } catch (Exception e) {
                    throw new IllegalStateException("Connection details extension " + name + " cannot be loaded", e);
                }
            }
        }
        return extensions;
    }
}
