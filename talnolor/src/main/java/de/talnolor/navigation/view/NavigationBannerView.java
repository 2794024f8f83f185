/*
 * Keeps a TextView in step with the navigation held by NavigationHolder. attach registers a local
 * broadcast receiver and binds, the receiver rebinds on each UI update broadcast, and the
 * manager's state and event callbacks post a refresh to the view. The manager field is the shared
 * state: bind fills it once while a navigation is active, unbind clears it, and update reads it to
 * choose text and visibility.
 */
package de.talnolor.navigation.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.navigation.NavigationHelper;
import de.talnolor.navigation.NavigationHolder;
import de.talnolor.navigation.api.NavigationEvent;
import de.talnolor.navigation.api.NavigationListener;
import de.talnolor.navigation.api.NavigationManager;

/**
 * Banner below the toolbar that tells what to do in the current section of a running navigation.
 * It is hidden while no navigation runs or the screen asks for it to be hidden.
 */
public class NavigationBannerView extends TextView implements NavigationListener, de.talnolor.navigation.events.NavigationListener {

    private NavigationManager manager;
    private AppEnvironment environment;
    /**
     * Starts as true, so the banner shows whenever a navigation runs until a screen calls
     * setBannerVisible(false).
     */
    private boolean bannerVisible = true;
    private final BroadcastReceiver updateReceiver = new BannerUpdateReceiver(this);

    public NavigationBannerView(Context context) {
        super(context);
    }

    public NavigationBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the banner to the navigation of the app. Starting and stopping a navigation is
     * announced by broadcast, so the banner follows a navigation started later.
     */
    public void attach(AppEnvironment environment) {
        this.environment = environment;
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(getContext());
        // Unregistering before registering keeps repeated attach calls from registering the same
        // receiver twice.
        broadcasts.unregisterReceiver(updateReceiver);
        broadcasts.registerReceiver(updateReceiver, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        bind();
    }

    public void detach(AppEnvironment environment) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        unbind();
        // Cleared after unbind, so a broadcast arriving later cannot bind again, because bind
        // needs an environment.
        this.environment = null;
    }

    public void setBannerVisible(boolean visible) {
        this.bannerVisible = visible;
        update();
    }

    final void bind() {
        // The null check on manager keeps the listeners from being added twice. Once bound, the
        // view keeps that manager until detach and does not look up the holder again.
        if (environment != null && manager == null && NavigationHolder.isActive()) {
            manager = NavigationHolder.getInstance(environment);
            manager.addStateListener(this);
            manager.addListener(this);
        }
        update();
    }

    private void unbind() {
        if (manager != null) {
            manager.removeStateListener(this);
            manager.removeListener(this);
            manager = null;
        }
    }

    private void update() {
        Connection2 connection = manager != null ? manager.getConnection() : null;
        // The banner is hidden when any check fails, including a section index outside 0 to
        // sectionCount-1. With 3 sections, index 3 hides it and index 2 shows it.
        if (!bannerVisible || connection == null || !manager.isNavigationRunning()
                || manager.getSectionIndex() < 0 || manager.getSectionIndex() >= connection.getSectionCount()) {
            setVisibility(View.GONE);
            return;
        }
        setText(NavigationHelper.getBannerText(getContext(), connection, manager.getSectionIndex(), manager.getStopIndex()));
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onStateChanged() {
        // Posting defers update to the view's message queue, so the view is changed there rather
        // than inside the manager's call.
        post(new BannerRefreshRunnable(this));
    }

    @Override
    public void onNavigationUpdate(@Nullable String sectionId) {
        post(new BannerRefreshRunnable(this));
    }

    @Override
    public boolean onNavigationEvent(NavigationEvent event) {
        post(new BannerRefreshRunnable(this));
        // Returns true for every event, because the banner refreshes on all of them alike.
        return true;
    }

    @Override
    public void onProgress(int drawn, int calculated) {
    }

    static class BannerRefreshRunnable implements Runnable {
        final NavigationBannerView view;

        BannerRefreshRunnable(NavigationBannerView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.update();
        }
    }

    static class BannerUpdateReceiver extends BroadcastReceiver {
        final NavigationBannerView view;

        BannerUpdateReceiver(NavigationBannerView view) {
            this.view = view;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each UI update broadcast tries to bind, which picks up a navigation started after
            // attach; update runs even when the view is already bound.
            view.bind();
        }
    }
}
