package de.talnolor.main;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import de.talnolor.app.TalnolorBaseApp;

import java.io.File;

/**
 * Clears the web session of the app's pages: session cookies when a new app session begins, all
 * cookies and cached files when the settings are reset.
 */
public class SessionCleaner {

    private static SessionCleaner instance;

    private final Context context;
    private boolean sessionStarted = false;

    private SessionCleaner(Context context) {
        this.context = context;
    }

    public static synchronized SessionCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new SessionCleaner(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The first app activity of a process starts a new session: the session cookies of the last
     * one are dropped.
     */
    public static void register(TalnolorBaseApp app) {
        SessionCleaner cleaner = getInstance(app);
        synchronized (cleaner) {
            if (cleaner.sessionStarted) {
                return;
            }
            cleaner.sessionStarted = true;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().removeSessionCookies(null);
        } else {
            CookieManager.getInstance().removeSessionCookie();
        }
    }

    public void clean() {
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
