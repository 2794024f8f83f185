/*
 * Hosts the app's main activity, which keeps one stack of screens per named tag in stackMap;
 * currentStackTag picks the stack on display, and an optional overlay screen sits above it.
 * handleIntent turns incoming intents (coordinate and map links, packed connection requests,
 * widget setup, notification taps and shortcut actions) into screens. Every show, push or schedule
 * overload funnels into pushScreen or scheduleScreen, which redirect to owner and host fragments
 * and then run a screen-change task on the UI thread. showFragment and setupLayout place the
 * chosen screen's fragments into fixed containers and rebuild the layout when the content layout
 * kind changes; in tablet mode a pane controller takes over. The lifecycle callbacks pair up
 * session tracking, the navigation banner and the splash loading thread, while subclasses supply
 * releaseResources and createAppConfig.
 */
package de.talnolor.app;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.talnolor.android.ActivityResultListener;
import de.talnolor.android.InterAppLinks;
import de.talnolor.android.R;
import de.talnolor.android.ServiceController;
import de.talnolor.app.menu.TalnolorMenuProvider;
import de.talnolor.app.menu.NavigationDrawer;
import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.pagestack.PaneManager;
import de.talnolor.app.pagestack.PaneManagerFactory;
import de.talnolor.app.permission.ConfigProvider;
import de.talnolor.app.permission.PermissionListener;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssChannelStore;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.framework.ConfirmDialog;
import de.talnolor.framework.HtmlDialog;
import de.talnolor.framework.MultiImageIcon;
import de.talnolor.framework.NoViewFragment;
import de.talnolor.framework.PagerFragment;
import de.talnolor.framework.TabHostFragment;
import de.talnolor.framework.TabPagerFragment;
import de.talnolor.framework.ThemeColors;
import de.talnolor.framework.WebViewScreen;
import de.talnolor.geo.LocationService;
import de.talnolor.geo.LocationServiceProvider;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import de.talnolor.home.homescreen.HomeFragment;
import de.talnolor.main.AppSetup;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.LocationCache;
import de.talnolor.main.OnTimeScreen;
import de.talnolor.main.SessionCleaner;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.NetworkMapScreen;
import de.talnolor.navigation.NavigationHolder;
import de.talnolor.navigation.view.NavigationBannerView;
import de.talnolor.net.ConnectionFactory;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.startup.FirstStartTasks;
import de.talnolor.startup.StartupTasks;
import de.talnolor.storage.AppStorage;
import de.talnolor.history.HistorySync;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.trainsearch.screen.TrainSearchRequestScreen;
import de.talnolor.ui.events.EventOverviewScreen;
import de.talnolor.ui.history.click.ConnectionHistoryClickListener;
import de.talnolor.ui.history.quickinput.HistoryQuickInputFragment;
import de.talnolor.ui.history.tab.HistoryTab;
import de.talnolor.ui.history.tab.HistoryTabBuilder;
import de.talnolor.ui.login.LoginScreen;
import de.talnolor.ui.lookup.JourneysScreen;
import de.talnolor.ui.lookup.RequestHelper;
import de.talnolor.ui.lookup.SettingsScreen2;
import de.talnolor.ui.news.screen.NewsChannelScreen;
import de.talnolor.ui.news.screen.NewsFeedScreen;
import de.talnolor.ui.notification.push.MessagesFragment;
import de.talnolor.ui.notification.push.PushCenterScreen;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;
import de.talnolor.ui.stationtable.screen.StationTableRequestScreen;
import de.talnolor.ui.takemethere.screen.TakeMeThereScreen;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.LocationUtil;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.ProfilePresetDialog;
import de.talnolor.utils.UriHelper;
import de.talnolor.utils.device.DeviceInfo;
import de.talnolor.widget.WidgetSettingsFragment;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Main app activity implementation.
 */
public abstract class TalnolorBaseApp extends AppCompatActivity
        implements ContextProvider, ConfigProvider {

    public static MultiImageIcon appInstance;
    /**
     * Set in onCreate when the firststart preferences hold no version value, and handed to
     * FirstStartTasks when the startup chain is built, so the first-start tasks know whether this
     * is the first run.
     */
    protected boolean firstStart = false;
    /**
     * Pane controller, created in onCreate only when tablet mode is on. It stays null on phones,
     * so every use in this class sits behind an AppHelper.tabletMode check.
     */
    PaneManager tabletController;
    BasicMapScreen mapScreen, secondaryMapScreen;
    NavigationDrawer navigationDrawer;
    /**
     * Result slot for pushes: PushScreenTask leaves its display flags here, and scheduleScreen and
     * the four-argument pushScreen return whatever value it holds after running or queuing the
     * task.
     */
    int pendingId;
    TalnolorFragment pendingScreen;
    private boolean pendingFinish = false;
    private boolean navigateRequested = false;
    /**
     * True when handleIntent took the drawer provider from the intent or from the external
     * provider. setupNavigationDrawer then keeps that provider instead of asking
     * TalnolorApplication for the default one.
     */
    private boolean menuFromIntent;
    private NavigationMenuProvider drawerMenuProvider;
    NavigationMenuProvider secondaryMenuProvider;
    private NavigationBannerView navigationBanner;
    /**
     * Handlers keyed by intent action, one per action, so adding a handler for an action that
     * already has one replaces it. handleIntent checks this map before any built-in action.
     */
    private Map<String, IntentHandler> intentHandlers = new HashMap<>();
    private List<LifecycleListener> lifecycleListeners = new ArrayList<>();
    List<PermissionListener> permissionListeners = new ArrayList<>();
    boolean showHomeAsUp = true;
    /**
     * Cleared in onDestroy. While it is false, onStart and onNewIntent start the splash loading
     * thread. As an AtomicBoolean, a value set on any thread is visible to these checks on the
     * main thread.
     */
    AtomicBoolean dataLoaded = new AtomicBoolean(false);
    private boolean resumed;
    boolean dataInitialized = false;
    /**
     * One stack of screens per stack tag: index 0 is the root screen and the top is the screen on
     * display. getActiveScreen, back handling, up navigation, the home button state and the tablet
     * menu all read the stack named by currentStackTag.
     */
    HashMap<String, Stack<TalnolorFragment>> stackMap = new HashMap<>();
    private boolean enabled = true;
    /**
     * showFragment compares the next screen against this one, both for its content layout and for
     * dialog display, to decide whether setupLayout has to rebuild the views first.
     */
    TalnolorFragment currentScreen = null;
    /**
     * Last screen handed to applyScreen or changeScreen. applyScreen skips a second request for
     * the same screen while the layout is ready, and getLastScreen reports it.
     */
    private TalnolorFragment lastScreen = null;
    /**
     * Holder view inside the drawer layout, found on the first setupLayout call. After that, every
     * setupLayout call swaps its single child.
     */
    public ViewGroup contentFrame = null;
    List<ModuleListener> appModules = new LinkedList<>();
    private boolean backPressEnabled = true;
    private boolean pendingRestart = false;
    private String navigateTag;
    /**
     * Together with exitToast, holds the state of the back-to-quit mode in handleQuit. It is set
     * by the first back press that reaches handleQuit, and a later press while it is still set
     * finishes the app.
     */
    boolean backPressed = false;
    Toast exitToast = null;
    /**
     * Id returned by sessionTracker.acquireFor in onStart and passed back to releaseFor in onStop,
     * so the two calls must stay paired across the lifecycle.
     */
    private int sessionId;
    private LocationService sessionTracker;
    private boolean trackingStarted = false;
    private boolean restored = false;
    /**
     * Last orientation seen, first taken from the configuration in onCreate.
     * onConfigurationChanged compares against it to detect a rotation.
     */
    private int orientation;
    boolean initialized = false;
    protected boolean appVisible = false;
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread in the order
     * it was posted, even when the post comes from another thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * While false, showFragment calls setupLayout before attaching the next screen. setupLayout
     * sets it to true, and a rotation sets it to false again, so the next screen gets a layout for
     * the new orientation.
     */
    public boolean layoutReady = false;
    private boolean exitRequested = false;
    /**
     * Screen shown above the current stack. getActiveScreen returns it first unless told to
     * exclude it, and the next back press hands the press to it and then clears it.
     */
    TalnolorFragment overlayScreen;
    String currentStackTag;
    private String mainStackTag;
    private String sberlinUrl;
    private GestureDetector gestureDetector;
    /**
     * Created on the first addActivityResultListener call, so it stays null until then; remove and
     * dispatch both check for null.
     */
    private Vector<ActivityResultListener> activityResultListeners;
    private ActivityResultListener singleResultListener;



    // scans the given string for a location definition, either in the style
    // 1234,1234 or in the style 1234,1234 (Description)
    // returns the location after creating it if possible.
    private Location2 parseLocation(String location, String defaultName) {
        // The code below relies on this group numbering: group 1 is the whole latitude, group 7
        // the whole longitude and group 13 the text inside the parentheses. Pattern.quote adds no
        // groups, so the optional description part holds groups 12 and 13. Example: for
        // '49.181143,9.257074 (Market)', group 1 is 49.181143, group 7 is 9.257074 and group 13 is
        // Market.
        String descriptionRegex = "(\\s*" + Pattern.quote("(") + "(.*)" + Pattern.quote(")") + ")?";
        String regex = "((-)?(\\d)+(\\.)?(\\d)*)(\\s*,\\s*)((-)?(\\d)+(\\.)?(\\d)*)" + descriptionRegex;

        Pattern p = Pattern.compile(regex);
        Location2 destination = null;
        if (location != null) {
            // find() searches anywhere in the text, so words in front of the coordinates are
            // skipped. Text with no comma-separated number pair goes to the else branch and
            // becomes a plain named location.
            Matcher m = p.matcher(location);
            if (m.find() && m.group(1) != null && m.group(7) != null) {
                // found valid coordinates
                int lati, loni;
                try {
                    float lat = Float.valueOf(m.group(1)); // latitude
                    float lon = Float.valueOf(m.group(7)); // longitude

                    // Coordinates are kept as integer millionths of a degree, truncated toward
                    // zero. 49.181143 becomes about 49181143 (the float parse can move the last
                    // digit), and -0.5 becomes -500000.
                    lati = (int) (lat * 1000000.0);
                    loni = (int) (lon * 1000000.0);

                    DateTime dt = new DateTime();

                    // optional: extracted description of location (in parentheses)
                    String name = null;
                    // A blank description, as in '1.0,2.0 ( )', counts as none, and the location
                    // is then named by the default name plus the current date and time.
                    if (m.group(13) != null && (m.group(13).trim().length() > 0)) {
                        // there is a descriptive name for the location
                        name = m.group(13).replace('+', ' '); // url decoding

                        // search for cached location descriptor with exactly this name
                        destination = LocationCache.getCachedLocation(name);
                        // A cached location with exactly this name is returned as it is, without
                        // building or saving anything, unless its type is 3. In that case a new
                        // location is built from the coordinates.
                        if (destination != null && destination.getType() != 3) {
                            return destination;
                        }

                        // The new name joins the description, the default name and the formatted
                        // current date and time, so it differs from the bare description that was
                        // looked up in the cache.
                        name = name +
                                   defaultName +
                                   " " +
                                   TalnolorTextFormatter.formatDate(getContext(), dt) +
                                   " " +
                                   TalnolorTextFormatter.formatDateTime(getContext(), dt);
                    }
                    if (name == null) {
                        name = defaultName + " " +
                                       TalnolorTextFormatter.formatDate(getContext(), dt) +
                                       " " +
                                       TalnolorTextFormatter.formatDateTime(getContext(), dt);
                    }

                    // no cached location for this name found, create a new one from
                    // the given coordinate data
                    String sg = String.format("A=2@O=%s@X=%d@Y=%d", name, loni, lati);

                    // The format puts the name, the scaled longitude and the scaled latitude into
                    // the O, X and Y fields, in that order. The same integers are also set on the
                    // object below, along with type 2 and the stored and resolved flags.
                    destination = new Location2(name, sg);
                } catch (NumberFormatException e) {
                    return null;
                }
                try {
                    destination.setLongitude(loni);
                    destination.setLatitude(lati);
                    destination.setType(2);
                    destination.setStored(true);
                    destination.setResolved(true);

                    LocationCache.saveLocation(destination);
                } catch (NumberFormatException e) {
                    // return the location as far as it could be set up
                }
            } else {
                // Text without coordinates becomes a location named after the text, with '+'
                // turned into spaces. Blank text leaves destination null, so the method returns
                // null.
                if (location.trim().length() > 0) {
                    String target = location.replace('+', ' '); // url decoding
                    destination = new Location2(target);
                }
            }
            return destination;
        }
        return null;
    }

    private TalnolorFragment screenFromIntent(Intent intent) {
        // get start and destination from intent
        // example:
        // geo:0,0?q=49.181143,9.257074 %28Supermarkt%29
        // http://maps.google.com/maps?saddr=50.00000,8.590562&daddr=49.936421,8.47079
        Uri u = intent.getData();
        // A missing saddr or daddr reaches parseLocation as null and yields null. With no start,
        // the request starts at the current position; with no daddr, the q parameter is tried as
        // the destination instead.
        String saddr = u.getQueryParameter("saddr");
        String daddr = u.getQueryParameter("daddr");

        Location2 start = parseLocation(saddr, getString(R.string.haf_nav_start));
        if (start == null) {
            start = new Location2();
            start.setType(LocationUtil.TYPE_CURRENT_POSITION);
        }
        Location2 destination = parseLocation(daddr, getString(R.string.haf_nav_target));
        if (destination == null) {
            // try to get only one query
            String q = u.getQueryParameter("q");
            if (q != null) {
                destination = parseLocation(q, getString(R.string.haf_nav_target));
            }
        }
        // A connection screen is opened only when some destination was found, using the current
        // time and fromForeground false. Otherwise null goes back to handleIntent, which may then
        // try q as a geo string.
        if (destination != null) {
            ConnectionRequest r = new ConnectionRequest(start, destination, new DateTime());
            return openConnection(r, false);
        }
        return null;
    }

    private TalnolorFragment createScreenFromGeo(String geo) {
        TalnolorFragment scr = null;
        String sg = null;
        Location2 loc = null;
        // Line breaks are flattened first; otherwise the query text captured by '.*' would end at
        // the first line break.
        String location = geo.replace('\n', ' ');
        // Same coordinate groups as in parseLocation (1 and 7), followed by an optional query
        // where group 13 is the letter q or z and group 14 is the text after '='. Example:
        // '0,0?q=Market' gives group 13 'q' and group 14 'Market'.
        String regex = "((-)?(\\d)+(\\.)?(\\d)*)(\\s*,\\s*)((-)?(\\d)+(\\.)?(\\d)*)(\\?([qz])=(.*))?";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(location);
        if (m.find() && m.group(1) != null && m.group(7) != null) {
            float lat, lon;
            try {
                lat = Float.valueOf(m.group(1)); // latitude
                lon = Float.valueOf(m.group(7)); // longitude
            } catch (NumberFormatException e) {
                return null;
            }
            int lati = (int) (lat * 1000000.0);
            int loni = (int) (lon * 1000000.0);
            // With a q query the coordinates are not used, and the query text, with '+' turned
            // into spaces, becomes the location name. A z query or no query builds a target at the
            // given coordinates, named with the target label and the current date and time.
            if (m.group(13) != null && m.group(13).equals("q")) {
                String name = m.group(14);
                if (name != null) {
                    name = name.replace('+', ' '); // url decoding
                    loc = new Location2(name);
                }
            } else {
                DateTime dt = new DateTime();
                String name = getString(R.string.haf_nav_target) + " " +
                                      TalnolorTextFormatter.formatDate(getContext(), dt) +
                                      " " +
                                      TalnolorTextFormatter.formatDateTime(getContext(), dt);
                sg = String.format("A=16@O=%s@X=%d@Y=%d", name, loni, lati);
                loc = new Location2(name, sg);
                try {
                    loc.setLongitude(loni);
                    loc.setLatitude(lati);
                    loc.setType(3);
                    loc.setStored(true);
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
        }

        // Every location that gets this far is marked stored and resolved before use. Text without
        // a coordinate pair leaves loc null, and the method returns null.
        if (loc != null) {
            loc.setStored(true);
            loc.setResolved(true);
        } else {
            return null;
        }

        // The connection always starts at the current position, with the geo point as its
        // destination, and is opened with fromForeground false.
        Location2 start = new Location2();
        start.setType(LocationUtil.TYPE_CURRENT_POSITION);
        scr = openConnection(new ConnectionRequest(start, loc, new DateTime()), false);
        return scr;
    }

    public void finishApp() {
        finish();
    }

    public TalnolorFragment getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The stack shown when the start has finished and no intent was handled.
     */
    final String getStartScreen() {
        return getMainStack();
    }

    private boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Runs the given runnable in the UI thread and blocks until it is done, but at most 4 seconds.
     */
    public void runOnUi(Runnable run) {
        // On the main thread the runnable runs inline before the method returns. The four-second
        // limit applies only to calls from other threads.
        if (isOnMainThread()) {
            // run immediately!
            run.run();
            return;
        }
        BlockingUiRunnable sync = new BlockingUiRunnable(this, run);
        // The post happens while this thread holds sync's monitor, and wait releases it, so code
        // on the UI thread that synchronizes on sync can only enter once the caller is already
        // waiting. On timeout or interrupt the caller returns anyway, and the runnable may still
        // run afterwards.
        synchronized (sync) {
            runOnUiThread(sync);
            try {
                sync.wait(4000);
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

    public void addActivityResultListener(ActivityResultListener l) {
        if (activityResultListeners == null) {
            activityResultListeners = new Vector<>();
        }
        activityResultListeners.add(l);
    }

    /**
     * Replaces the listener set by the previous call; listeners added with
     * addActivityResultListener stay.
     */
    public void setActivityResultListener(ActivityResultListener l) {
        // Only the listener set through this method is removed. Passing null just empties the slot
        // and adds nothing.
        if (singleResultListener != null) {
            removeActivityResultListener(singleResultListener);
        }
        singleResultListener = l;
        if (l != null) {
            addActivityResultListener(l);
        }
    }

    public void removeActivityResultListener(ActivityResultListener l) {
        if (activityResultListeners != null) {
            activityResultListeners.remove(l);
        }
    }

    public void addIntentHandler(IntentHandler handler, String action) {
        intentHandlers.put(action, handler);
    }

    public void removeIntentHandler(String action) {
        intentHandlers.remove(action);
    }

    public boolean handleIntent() {
        // handled starts as true. It becomes false when there is no intent or action, when a link
        // can't be turned into a screen, or when nothing knows the action; the connection-link
        // branch returns false early instead.
        boolean handled = true;
        Intent i = getIntent();
        if (i != null && i.getAction() != null) {
            // process the intent and return true if actually handled, false if not

            // navigation menu: extract external navigation menu provider from intent.
            // will be applied later.
            NavigationMenuProvider menu = i.getParcelableExtra("de.talnolor.app.menu.drawer");
            if (menu == null) {
                // check if an external menu provider exists on this compile
                menu = TalnolorApplication.getExternalMenuProvider();
            }
            if (menu != null) {
                menuFromIntent = true;
                drawerMenuProvider = menu;
            }

            // The drawer provider above is taken before the action is looked at, so it is applied
            // whichever branch runs below, including ones that end up unhandled.
            String action = i.getAction();
            Uri intentUri = i.getData();
            // Registered handlers take precedence over every built-in action below, including
            // intents that carry link data.
            if (intentHandlers.containsKey(action)) {
                IntentHandler handler = intentHandlers.get(action);
                handler.handle(i);
            } else if (action.equals("ACTION_SHOW_STACK")) {

                if (i.hasExtra("EXTRA_STACK")) {
                    showStack(i.getStringExtra("EXTRA_STACK"));
                } else if (AppHelper.isDebugBuild()) {
                    Log.e("TalnolorBaseApp", "Received showStack-Intent with missing stack-name! " + i);
                }
            } else if (action.equals("de.talnolor.android.dbmtx.intent.action.QUIT")) {
                // With ExitApp true the whole process ends through System.exit; otherwise only
                // this activity finishes.
                boolean exitApp = i.getBooleanExtra("ExitApp", false);
                if (exitApp) {
                    System.exit(0);
                } else {
                    finish();
                }
            }
            // the "cooked" uri of the intent contains at least the scheme or
            // the http address.
            else if (intentUri != null) {
                if (intentUri.getScheme().equals("geo")) {
                    // handle geo intents: these are position markers in google maps

                    // geo:0,0?q=49.181143,9.257074 %28Supermarkt%29
                    TalnolorFragment scr = createScreenFromGeo(intentUri.getSchemeSpecificPart());
                    // The data is cleared before the screen is shown, so running handleIntent
                    // again with this same intent no longer reaches the uri branches.
                    i.setData(null);
                    if (scr != null) {
                        showScreen(scr, null, "connection", 12);
                    } else {
                        handled = false;
                    }
                } else if (intentUri.getHost().equals("maps.google.com")) {
                    // handle google intents: these are like geo: intents

                    // Child part for search: http://maps.google.com/?q=Musterstadt
                    // maps: http://maps.google.com/maps?saddr=50.00000,8.590562&daddr=49.936421,8.47079
                    TalnolorFragment scr = screenFromIntent(i);

                    // q is read as a geo string only when screenFromIntent found no destination
                    // and q holds some text.
                    if (scr == null) {
                        String query = intentUri.getQueryParameter("q");
                        if (query != null && !"".equals(query)) {
                            scr = createScreenFromGeo(query);
                        }
                    }

                    i.setData(null);
                    if (scr != null) {
                        showScreen(scr, null, "connection", 12);
                    } else {
                        handled = false;
                    }
                } else if (intentUri.getScheme().equals("dbnavigator") &&
                                   intentUri.getHost().equals("conrec")) {
                    // Intent for connection requests
                    ConnectionRequest conRec;
                    // The packed request is read from the uri, decoded and parsed. Any failure on
                    // the way, including a null read, clears the activity's intent and returns
                    // false at once.
                    try {
                        String sp = UriHelper.read(intentUri);
                        if (sp == null) {
                            throw new Exception();
                        }
                        String decoded = ConnectionFactory.decodeParam(sp);
                        conRec = ConnectionRequest.fromPackedString(decoded);
                        conRec.setSotRequest(true);
                    } catch (Exception e) {
                        setIntent(null);
                        return false;
                    }
                    ConnectionRequestScreen connectionrequestscreen =
                            new ConnectionRequestScreen(this);
                    connectionrequestscreen.setConnection(conRec);
                    showScreen(connectionrequestscreen, null, "livesearch", 12);
                    // loadEarlier is called right after the screen is handed to showScreen, so the
                    // opened screen starts a search for earlier connections.
                    connectionrequestscreen.loadEarlier();
                    i.setData(null);
                } else if (intentUri.getScheme().equals(getResources().getString(R.string.haf_inter_app_scheme))) {
                    handled = InterAppLinks.handle(this, intentUri);
                } else {
                    handled = false;
                }
            } else if ("de.talnolor.framework.TalnolorBaseApp.NAVIGATE".equals(action)) {
                Bundle b = i.getExtras();
                String tag = b.getString("tag");
                if (tag == null) {
                    handled = false;
                } else {
                    navigateTag = tag;
                    navigateRequested = true;
                }
            } else if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(action)) {
                int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
                Bundle extras = i.getExtras();
                if (extras != null) {
                    appWidgetId =
                            extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                }
                // The result is set to cancelled with the widget id before anything else, so the
                // widget host gets a cancel if nothing sets a newer result. Clearing the action
                // stops this intent from opening the widget settings again.
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_CANCELED, resultValue);
                i.setAction(null);
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                    finish();
                } else {
                    // showHomeAsUp false makes setupNavigationDrawer turn off the up button and
                    // lock the drawer while the widget settings are open.
                    showHomeAsUp = false;
                    WidgetSettingsFragment screen = new WidgetSettingsFragment(this,
                                                                                      new WidgetUpdateCallback(this,
                                                                                                                      appWidgetId,
                                                                                                                      i),
                                                                                      getWidgetTabs());
                    showScreen(screen, null, "favorites", 12);
                }
            } else if (action.startsWith("de.talnolor.notification.NotificationAction."))  {
                // The sid extra is the notification id to cancel, and it is also passed on as the
                // channel or push id to the screen it opens.
                String notificationId = i.getStringExtra("sid");
                handled = handleNotificationAction(action, notificationId);

            } else if ("de.talnolor.android.ACTION_SHOW_CONNECTION".equals(action)) {
                handled = showStackByName("connection");
            } else if ("de.talnolor.android.ACTION_SHOW_LIVESEARCH".equals(action)) {
                // A livesearch screen starts from its stored request, with the time reset to now.
                // A parsable EXTRA_REQUESTPARAMS byte array replaces the whole request; a parse
                // failure keeps the stored one.
                ConnectionRequestScreen connectionrequestscreen = new ConnectionRequestScreen(this);
                ConnectionRequest cr = connectionrequestscreen.getConnection();
                cr.setRequestTime(new DateTime());
                if (i.getByteArrayExtra("de.talnolor.android.EXTRA_REQUESTPARAMS") != null) {
                    try {
                        cr = new ConnectionRequest(i.getByteArrayExtra("de.talnolor.android.EXTRA_REQUESTPARAMS"));
                    } catch (Exception e) {
                        // ignore
                    }
                }
                cr.setSotRequest(true);
                connectionrequestscreen.setConnection(cr);
                showScreen(connectionrequestscreen, null, "livesearch", 12);
                i.setData(null);
            } else if ("de.talnolor.android.ACTION_SHOW_FAVORITES".equals(action)) {
                handled = showStackByName("favorites");
            } else if ("de.talnolor.android.ACTION_SHOW_STATIONBOARD".equals(action)) {
                handled = showStackByName("departure");
            } else if ("de.talnolor.android.ACTION_SHOW_NEARBY".equals(action) ||
                               "de.talnolor.android.ACTION_SHOW_MOBILITYMAP".equals(action)) {
                handled = showStackByName("mobilitymap");
            } else if ("trafficnews".equals(action)) {
                handled = showStackByName("trafficnews");
            } else if ("de.talnolor.android.ACTION_SHOW_LIVEMAP".equals(action)) {
                handled = showStackByName("livemap");
            } else if ("de.talnolor.android.ACTION_SHOW_PUSH".equals(action)) {
                handled = showStackByName("push");
            } else if ("de.talnolor.android.ACTION_SHOW_NETWORKMAPS".equals(action)) {
                handled = showStackByName("networkmaps");
            } else if ("de.talnolor.android.ACTION_SHOW_ONTIME".equals(action)) {
                handled = showStackByName("ontime");
            } else if ("de.talnolor.android.ACTION_SHOW_SETTINGS".equals(action)) {
                handled = showStackByName("settings");
            } else if ("de.talnolor.android.ACTION_SHOW_EVENTS".equals(action)) {
                handled = showStackByName("events");
            } else {
                // Fallback for every other action: a serialized request in the extras reopens a
                // connection (source 2) or a station board (source 1). A missing source key reads
                // as 0 from Bundle.getInt, so data with any other source opens nothing but is
                // still removed from the intent.
                int source = -1;
                String requestData;
                Bundle extras = i.getExtras();
                if (extras != null) {
                    source = extras.getInt("de.talnolor.android.source");
                    requestData = extras.getString("de.talnolor.android.requestdata");
                } else {
                    requestData = null;
                }
                if (requestData != null) {
                    RequestParams data = RequestParams.deserialize(requestData);
                    // set the current time
                    if (i.getBooleanExtra("de.talnolor.android.time", true)) {
                        // The time extra defaults to true, so unless the caller passes false, the
                        // request time stored with the data is dropped.
                        data.setRequestTime(null);
                    }
                    boolean search = i.getBooleanExtra("de.talnolor.android.search", false);
                    // Source 2 requires the deserialized data to be a ConnectionRequest and source
                    // 1 a StationBoardRequest, or the cast fails. In tablet mode the pane limit is
                    // set to 2 before either screen opens.
                    if (source == 2) // folge eines connection requests
                    {
                        if (AppHelper.tabletMode) {
                            tabletController.setPaneLimit(2);
                        }
                        openConnection((ConnectionRequest) data, true, null, search, false);
                    } else if (source == 1) // folge eines stationtable requests
                    {
                        if (AppHelper.tabletMode) {
                            tabletController.setPaneLimit(2);
                        }
                        openDepartures((StationBoardRequest) data, search);
                    }
                    // remove the request data from the intent that we've processed ONCE.
                    i.removeExtra("de.talnolor.android.source");
                    i.removeExtra("de.talnolor.android.requestdata");
                    i.removeExtra("de.talnolor.android.time");
                    i.removeExtra("de.talnolor.android.search");
                } else if (extras != null && extras.getBoolean("EmptyStartScreen", false)) {
                    openConnection(new ConnectionRequest(null, null, new DateTime()), true);
                } else {
                    // An intent with nothing usable is removed from the activity, so later
                    // getIntent calls return null.
                    setIntent(null);
                    handled = false;
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }

    private boolean handleNotificationAction(String action, String notificationId) {
        // The notification is cancelled before dispatch, whatever the action. An unknown action
        // returns false, but the notification is gone all the same.
        cancelNotification(notificationId);
        switch (action) {
            case "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS":
            case "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES":
                return showNotificationScreen(action, notificationId);

            case "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION":
                return openRssNotification(notificationId);

            case "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION":
                return openLineNotification(notificationId);
        }
        return false;
    }

    private void cancelNotification(String notificationId) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Only numeric ids can be cancelled. A null or non-numeric id makes parseInt throw
            // NumberFormatException, which is skipped, and the action still goes ahead.
            mNotificationManager.cancel(Integer.parseInt(notificationId));
        } catch (NumberFormatException nfe) {
            // ignore
        }
    }

    private boolean showNotificationScreen(String action, String sid) {
        boolean handled = true;
        if (AppHelper.tabletMode) {
            tabletController.setPaneLimit(2);
        }
        PushCenterScreen screen = new PushCenterScreen(this, null);
        // When the sid names no stored channel, only the push center is shown, whichever action
        // was requested.
        if (!ChannelStorage2.hasChannel(this, sid)) {
            // fall back to push channel list
            showScreen(screen, null, "push", 12);
        } else {
            switch (action) {
                case "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES":
                    // The push center is scheduled first so that it becomes the root of the push
                    // stack. The messages screen is then shown above it, with the center as its
                    // owner.
                    scheduleScreen(screen, null, "push", 12);
                    MessagesFragment msgs = new MessagesFragment(this, screen, sid);
                    showScreen(msgs, screen, "push", 7);
                    break;
                case "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS":
                    showScreen(screen, null, "push", 12);
                    screen.updateSubscription(sid, ChannelStorage2.getChannel(this, sid), screen);
                    break;
                default:
                    handled = false;
            }
        }
        return handled;
    }

    private boolean openLineNotification(String sid) {
        // The task goes through runOnUi, so a call from a background thread waits up to four
        // seconds for it. The result is true in every case.
        runOnUi(new LineNotificationTask(this, sid));
        TrackingManager.trackScreen(this, "TrafficSituationScreen");
        return true;
    }

    private boolean openRssNotification(String sid) {
        RssChannel channel;
        try {
            // Any exception while looking up the channel counts as no channel, and the plain feed
            // screen is shown instead.
            channel = new RssChannelStore(getContext()).getChannelByPushId(sid);
        } catch (Exception e) {
            e.printStackTrace();
            channel = null;
        }

        NewsFeedScreen screen = new NewsFeedScreen(this);
        if (channel != null) {
            // With a channel, the feed screen becomes the root of the news stack, and the channel
            // screen is reloaded and shown above it with the feed as owner.
            scheduleScreen(screen, null, "news", 12);
            NewsChannelScreen channelScreen = new NewsChannelScreen(this, screen, channel);
            channelScreen.reload();
            showScreen(channelScreen, screen, "news", 7);
        } else {
            showScreen(screen, null, "news", 12);
        }

        return true;
    }

    protected String[] getWidgetTabs() {
        return AppConfig.getInstance().getStringArray("WIDGET_TABS", "STATIONTABLE:CONNECTION");
    }

    private boolean showStackByName(String name) {
        // The main stack changes for this session only (remember false), so the stored preference
        // stays as it is. The method returns true in every case.
        setMainStack(name, false);
        showStack(name);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AppStorage.getPreferences("firststart").get("version") == null) {
            firstStart = true;
        }

        // From Lollipop on, the recent-apps entry gets the app name, the app icon and the action
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Resources res = getResources();
            ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(getString(R.string.haf_app_name),
                                                            BitmapFactory.decodeResource(res, R.mipmap.haf_icon),
                                                            ContextCompat.getColor(this,
                                                                                          R.color.haf_actionbar_background));
            setTaskDescription(td);
        }

        // Window features have to be requested before any content view is set, so this comes
        // before super.onCreate and before the splash layout.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        for (LifecycleListener listener : lifecycleListeners) {
        }
        super.onCreate(savedInstanceState);

        // show the splash layout if configured, unless a stop is requested
        boolean showSplash =
                AppConfig.getInstance().getBoolean("SHOW_SPLASH", false);
        // SHOW_SPLASH is off by default. An intent with ACTION_GET_STOP starts without the splash
        // layout even when the setting is on.
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("de.talnolor.android.ACTION_GET_STOP")) {
                showSplash = false;
            }
        }

        if (showSplash) {
            setContentView(R.layout.haf_talnolor_start);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.haf_splash_statusbar));
            }
        }

        TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.windowNoTitle, tv, true);

        // The current stack starts as the main stack, resolved here through getMainStack, which
        // also caches it.
        currentStackTag = getMainStack();

        SessionCleaner.register(this);

        // enable some microedition features
        System.setProperty("microedition.platform", Build.MODEL);
        System.setProperty("microedition.pim.version", "1.0");
        System.setProperty("microedition.configuration", "1.1");

        Configuration config = getResources().getConfiguration();
        orientation = config.orientation;

        sberlinUrl = AppConfig.getInstance()
                             .getString("URL_SBERLIN", "");

        // Tablet mode needs both the TABLET_ENABLED config flag and a screen-type resource equal
        // to 'tablet', so the same build runs in phone mode when the resource says otherwise.
        // AppHelper.isTablet is set to the same value.
        AppHelper.tabletMode = AppConfig.getInstance()
                                       .getBoolean("TABLET_ENABLED", false) &&
                                       getResources().getString(R.string.haf_screen_type).equals("tablet");
        AppHelper.isTablet = AppHelper.tabletMode;
        if (AppHelper.tabletMode) {
            tabletController = PaneManagerFactory.create(this);
            // The maximum pane count comes from an integer resource that may differ by
            // configuration, and onConfigurationChanged reads it again after a rotation.
            tabletController.setMaxPanes(getResources().getInteger(R.integer.tablet_max_content_column_count));
        }

        // Rotation is allowed only in tablet mode or when LAYOUT_ROTATION_ALWAYS_ENABLED is set,
        // and only from Honeycomb on. In every other case the activity is locked to portrait.
        boolean enableLayoutRotation = (AppHelper.tabletMode ||
                AppConfig.getInstance().getBoolean("LAYOUT_ROTATION_ALWAYS_ENABLED", false)) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

        if (!enableLayoutRotation)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        gestureDetector = new GestureDetector(this, new FlingListener(this));

        // Fetched once per activity. onStart acquires a session on it and onStop releases that
        // session, and getLocationService hands out the same instance.
        sessionTracker = LocationServiceProvider.get(getContext());

        initialized = false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of this activity goes through the context returned by
        // AppHelper.withAppLocale, so that wrapper decides which locale the strings and layouts
        // come from.
        super.attachBaseContext(AppHelper.withAppLocale(newBase));
    }

    @Override
    protected void onStart() {
        TrackingManager.trackEvent("app-brought-to-front");
        for (LifecycleListener listener : lifecycleListeners) {
        }
        super.onStart();

        Intent intent = getIntent();
        if (intent != null) {
            String dataDirectory = intent.getStringExtra("DataDirectory");
            if (dataDirectory != null && !"".equals(dataDirectory.trim())) {
            }
        }

        // The splash thread runs above normal priority and is started only while data is neither
        // loaded nor initialized, so bringing an already loaded activity back to the front skips
        // it.
        if (!dataLoaded.get() && !dataInitialized) {
            // Start splash screen thread
            Thread tSplashScreen = new Thread(new SplashScreen2(this));
            tSplashScreen.setPriority(Thread.NORM_PRIORITY + 3);
            tSplashScreen.start();
        }

        ThemeColors.loadColors(this);

        refreshCurrentScreen();

        // A navigation that is active is started again when the activity comes back, matching
        // setActive(false) in onStop.
        if (NavigationHolder.isActive()) {
            NavigationHolder.getInstance(this).start();
        }
        // The acquired id has to be kept for releaseFor in onStop; each onStart overwrites it.
        sessionId = sessionTracker.acquireFor(this);
    }

    @Override
    protected void onResume() {
        // resumed is set before the listeners run, so isAppResumed already reports true inside
        // their onResume.
        resumed = true;

        for (LifecycleListener listener : lifecycleListeners) {
            listener.onResume();
        }
        super.onResume();

        // refresh drawer
        if (navigationDrawer != null) {
            navigationDrawer.refresh();
        }
        // The banner is attached here and detached in onPause, so it is only bound to the activity
        // while the activity is in front.
        if (navigationBanner != null) {
            navigationBanner.attach(this);
        }

        DeviceInfo deviceInfo = DeviceInfo.getInstance(this);
        // Device info is refreshed only when it is enabled and no update is pending;
        // DeviceInfo.getInstance(this, true) supplies the new state.
        if (deviceInfo.isEnabled()) {
            if (!deviceInfo.isPending()) {
                deviceInfo.setState(DeviceInfo.getInstance(this, true));
            }
        }
    }

    final RunnableChain createStartupChain() {
        // startup methods which should run one after another
        RunnableChain chain = new RunnableChain();
        // The chain runs its tasks one after another in the order they are added here: startup
        // tasks, the rating prompt, the preset profile, a permission or default task, history
        // sync, then PermissionCheckTask, SmartReviewTask and the first-start tasks.
        StartupTasks.addTo(this, chain);

        RatingPrompt.showIfDue(this, chain);

        ProfilePresetDialog dialog = new ProfilePresetDialog(this);
        // The preset profile dialog joins the chain only when a preset exists and no profile has
        // been stored yet.
        if (dialog.isPreset0Available() && !dialog.isProfileStored()) {
            chain.add(new SubmitTask(this, chain, dialog));
        }

        // Only the first chain built by this activity gets PermissionCheckTask2. trackingStarted
        // then stays true, so later chains get DefaultTask instead.
        if (!trackingStarted) {
            trackingStarted = true;
            chain.add(new PermissionCheckTask2(this, chain));
        } else {
            chain.add(new DefaultTask(this, chain));
        }
        HistorySync.start(this, chain, this);

        chain.add(new PermissionCheckTask(this, chain));
        chain.add(new SmartReviewTask(this, chain));

        FirstStartTasks.addTo(this, chain, firstStart);
        return chain;
    }

    @Override
    protected void onPause() {
        resumed = false;
        for (LifecycleListener listener : lifecycleListeners) {
        }
        if (navigationBanner != null) {
            navigationBanner.detach(this);
        }
        super.onPause();

        // releaseResources is the subclass hook, and it runs after the banner is detached and
        // super.onPause has returned. ServiceController is stopped after it.
        releaseResources();

        ServiceController.getInstance(this).stop();
    }

    @Override
    protected void onStop() {
        for (LifecycleListener listener : lifecycleListeners) {
        }
        super.onStop();

        // The navigation is marked inactive, and the session opened in onStart is released using
        // its id.
        if (NavigationHolder.isActive()) {
            NavigationHolder.getInstance(this).setActive(false);
        }
        sessionTracker.releaseFor(sessionId, this);
    }

    /**
     * Nothing is written to outState and super is not called, so this activity saves no fragment
     * or view state for recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        for (LifecycleListener listener : lifecycleListeners) {
        }
        // Marks data as not loaded, the flag that onStart and onNewIntent check before starting
        // the splash thread.
        dataLoaded.set(false);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent i) {
        // The new intent replaces the old one so that handleIntent reads it. While data is still
        // loading, a splash thread is started instead of handling the intent here.
        setIntent(i);
        if (!dataLoaded.get()) {
            new Thread(new SplashScreen2(this)).start();
        } else {
            handleIntent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListeners != null) {
            for (int i = 0; i < activityResultListeners.size(); i++) {
                ActivityResultListener arl = activityResultListeners.elementAt(i);
                arl.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer sees the item first. When it consumes the item the method returns true, and
        // no screen sees it.
        if (navigationDrawer == null || !navigationDrawer.onItemSelected(item)) {
            // check if the home button was pressed - this enables up-navigation
            if (item.getItemId() == android.R.id.home) {
                // Up is ignored when there is no current screen. A screen that keeps a map
                // releases it before anything else happens.
                if (currentScreen != null) {
                    // release map (free resources)
                    if (currentScreen.isKeepingMap()) {
                        currentScreen.releaseMap();
                    }

                    if (AppConfig.getInstance().isUseUpLikeBack()) {
                        // home pressed, treat this like back button action
                        handleBackPress();
                    } else {
                        if (navigationDrawer != null) {
                            navigationDrawer.close();
                        }
                        // Without up-as-back: on a tablet whose stack holds more screens than
                        // there are panes, the panes step back one; with USE_MODULES every stack
                        // is dropped and the main stack is built again; otherwise the current
                        // stack is shown again.
                        if (AppHelper.tabletMode &&
                                    stackMap.get(currentStackTag).size() > tabletController.getPaneCount()) {
                            // more fragments than current panes? go one back
                            tabletController.restoreFragments();
                        } else if (AppConfig.getInstance()
                                           .getBoolean("USE_MODULES", false)) {
                            // use the configured main stack.
                            stackMap.clear();
                            showStack(getMainStack());
                        } else {
                            // reload the current stack
                            showStack(getCurrentStackTag());
                        }
                    }
                }
            }

            // After any up handling, the item is still dispatched. On tablets it goes to the map,
            // then the pane controller, then the added fragments from the top of the stack down,
            // stopping at the first one that consumes it. On phones it goes to the current screen.
            if (AppHelper.tabletMode || getCurrentScreen() == null) {
                if (AppHelper.tabletMode && stackMap.get(currentStackTag) != null) {
                    // propagate the menu event to the active fragments
                    // first the map
                    if (mapScreen != null && mapScreen.isAdded() && mapScreen.onOptionsItemSelected(item)) {
                        return true;
                    }
                    if (tabletController.dispatchOptionsItem(item)) {
                        return true;
                    }
                    // the fragments
                    Stack<TalnolorFragment> fragStack = stackMap.get(currentStackTag);
                    for (int i = fragStack.size() - 1; i >= 0; i--) {
                        TalnolorFragment frag = fragStack.get(i);
                        if (frag.isAdded() && frag.onOptionsItemSelected(item)) {
                            return true;
                        }
                    }
                }
                return super.onOptionsItemSelected(item);
            } else {
                return getCurrentScreen().onOptionsItemSelected(item) ||
                               super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean handled = true;
        if (AppHelper.tabletMode) {
            // make sure we don't add menus for diffent screens twice.
            menu.clear();
            Stack<TalnolorFragment> stack = stackMap.get(currentStackTag);
            // With no stack for the current tag, the menu stays empty and true is returned.
            if (stack == null) {
                return true;
            }
            // for tablets, we may have different screens for each active pane
            boolean activeFound = false;
            // Every added fragment of the current stack adds its items, top first. The active
            // screen is added too when it is not in the stack, for example an overlay, and then
            // the map and the pane controller add theirs.
            for (int k = (stack.size() - 1); k >= 0; k--) {
                TalnolorFragment hf = stack.get(k);
                if (hf.isAdded()) {
                    hf.populateMenu(this, menu);
                }
                if (hf == getActiveScreen(false)) {
                    activeFound = true;
                }
            }
            if (!activeFound && getActiveScreen(false) != null) {
                getActiveScreen(false).populateMenu(this, menu);
            }
            if (mapScreen != null && mapScreen.isAdded()) {
                mapScreen.populateMenu(this, menu);
            }
            tabletController.prepareOptionsMenu(this, menu);
            handled = true;
        } else {
            if (getCurrentScreen() != null) {
                handled = getCurrentScreen().populateMenu(this, menu);
            }
        }
        // The result also depends on super.onCreateOptionsMenu. On phones, a false from the
        // current screen's populateMenu makes the result false.
        return super.onCreateOptionsMenu(menu) && handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (navigationDrawer != null) {
            navigationDrawer.onConfigurationChanged(newConfig);
        }

        int oldOrientation = orientation;
        // Only a real change of orientation resets layoutReady, so the next showFragment rebuilds
        // the layout. The active screen is then shown again unless an overlay is up.
        if (newConfig.orientation != this.orientation) {
            orientation = newConfig.orientation;
            layoutReady = false;

            refreshCurrentScreen();

            // show the active screen again if there is no overlay
            if (getOverlayScreen() == null && getActiveScreen(false) != null) {
                showScreen(getActiveScreen(false), null, 9);
            }
        }
        // propagate to current screen (if present).
        if (getCurrentScreen() != null) {
            getCurrentScreen().onConfigurationChanged(newConfig);
        }

        // oldOrientation holds the value from before the update above, so this runs only after a
        // rotation. The pane maximum is read again from the resources and the panes are cleared.
        if (AppHelper.tabletMode && oldOrientation != this.orientation) {
            // in tablet mode, we need to propagate a reset of the screen.
            tabletController.setMaxPanes(
                    getResources().getInteger(R.integer.tablet_max_content_column_count));
            tabletController.clearPanes();
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressEnabled) {
            // Only a null result leads to quit handling. An overlay that declines the press yields
            // false, which is not null, so that press neither goes back nor quits.
            if (handleBackPress() == null) {
                handleQuit();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // The hardware menu key opens the action bar's options menu when there is an action
            // bar; without one, and for every other key, the default handling applies.
            case KeyEvent.KEYCODE_MENU:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().openOptionsMenu();
                } else {
                    result = super.onKeyUp(keyCode, event);
                }
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

    // handle a back-button press
    private Boolean handleBackPress() {
        // Tried in order: overlay, open drawer, collapsed tablet map, current screen, the screen
        // before on the stack. Returns null when nothing took the press or there is no current
        // screen. The overlay is dropped even if it did not consume the press.
        Boolean processed = null;
        if (getCurrentScreen() != null) {
            if (overlayScreen != null) {
                processed = overlayScreen.dispatchSelected();
                overlayScreen = null;
            }
            // hide nav drawer if active
            else if (navigationDrawer != null && navigationDrawer.isOpen()) {
                navigationDrawer.close();
                processed = true;
            } else if (AppHelper.tabletMode && tabletController.isMapCollapsed()) {
                tabletController.toggleMapCollapsed();
                processed = true;
            } else if (getCurrentScreen().dispatchSelected()) {
                processed = true;
            } else if (stackMap.get(currentStackTag) != null && stackMap.get(currentStackTag).size() > 1) {
                // a pushed screen without a back item of its own goes back to the screen before
                Stack<TalnolorFragment> stack = stackMap.get(currentStackTag);
                // Example: in a stack of root, list and detail where the detail screen has no back
                // item of its own, the list is shown again with the current screen passed as
                // owner.
                showScreen(stack.get(stack.size() - 2), getCurrentScreen(), 9);
                processed = true;
            }
        }
        return processed;
    }

    public String getMainStack() {

        // The tag is resolved in this order and cached in mainStackTag after the first hit: the
        // stored 'mainstack' preference when SETTINGS_MAIN_STACK is on, then MAIN_STACK from the
        // config, then 'connection'. Because of the cache, later calls don't read the preference
        // again; only setMainStack changes the field.
        if (mainStackTag == null && AppConfig.getInstance().getBoolean(
                "SETTINGS_MAIN_STACK", false)) {
            mainStackTag = AppStorage.getPreferences("appstack").get("mainstack");
        }

        // if this is called first time, read from config and find out what the
        // main stack is.
        if (mainStackTag == null) {
            mainStackTag = AppConfig.getInstance()
                                   .getString("MAIN_STACK", null);
        }

        if (mainStackTag == null) {
            mainStackTag = "connection";
        }

        return mainStackTag;
    }

    public void setMainStack(String tag, boolean remember) {
        this.mainStackTag = tag;
        // remember true also stores the tag. getMainStack reads it back only when
        // SETTINGS_MAIN_STACK is on and no tag is cached yet.
        if (remember) {
            AppStorage.getPreferences("appstack").put("mainstack", tag);
        }
    }

    public TalnolorFragment getOverlayScreen() {
        return overlayScreen;
    }

    public void pushScreen(TalnolorFragment origScreen, TalnolorFragment owner,
                           String stackTag, int flags, boolean delayed) {
        // On tablets, a screen that hides its title is shown as a dialog and is not pushed onto
        // any stack.
        if (AppHelper.tabletMode && origScreen != null && origScreen.shouldHideTitle()) {
            showFragmentDialog(origScreen);
            return;
        }
        // redirect to the owner and host fragments
        TalnolorFragment scr = origScreen;
        // The screen and the owner are each redirected first to their owner fragment and then to
        // that fragment's host, so the stack gets the outer container rather than the embedded
        // part. Example: a page owned by a pager that a tab screen hosts is pushed as the tab
        // screen.
        if (scr != null && scr.getOwnerFragment() != null) {
            scr = scr.getOwnerFragment();
        }
        TalnolorFragment o = owner;
        if (owner != null && owner.getOwnerFragment() != null) {
            o = owner.getOwnerFragment();
        }
        if (scr != null && scr.getHostFragment() != null) {
            scr = scr.getHostFragment();
        }
        if (o != null && o.getHostFragment() != null) {
            o = o.getHostFragment();
        }
        // Runs through runOnUi, so a call from a background thread waits up to four seconds for
        // the screen change.
        runOnUi(new ScreenChangeRunnable(this, stackTag, scr, o, flags, delayed));
    }

    final void handleQuit() {
        // do we need to ask the user if app should be closed? this is configurable.
        String confirmQuit = AppConfig.getInstance()
                                     .getQuitConfirmMode();
        // 'confirm' asks in a dialog, 'back' needs a second press while backPressed is still set,
        // and 'none' quits at once. Any other value is only logged, and the app stays open.
        if (confirmQuit.equals("confirm")) {
            // show a dialog and ask the user.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.haf_app_ask_quit)
                    .setPositiveButton(R.string.haf_yes, new QuitDialogListener(this))
                    .setNegativeButton(R.string.haf_no, new BackButtonListener(this));
            builder.show();
        } else if (confirmQuit.equals("back")) {
            // cancel old quit toast
            if (exitToast != null) {
                exitToast.cancel();
                exitToast = null;
            }
            // quit the app only if "back" is pressed again soon.
            if (backPressed) {
                finishApp();
            } else {
                backPressed = true;
                // FinishTimer is started with 2000 ms for both of its arguments. Any previous exit
                // toast was cancelled above, so only one is on screen at a time.
                FinishTimer timer = new FinishTimer(this, 2000, 2000);
                timer.start();
                exitToast = Toast.makeText(this, R.string.haf_back_will_end, Toast.LENGTH_SHORT);
                exitToast.show();
            }
        } else // or just don't ask anybody and just exit.
        {
            if (confirmQuit.equals("none")) {
                finishApp();
            } else {
                Log.e("TalnolorBaseApp", "invalid quit confirm mode " + confirmQuit);
            }
        }
    }

    /**
     * Returns currently displayed TalnolorFragment.
     *
     * @param excludeConsole ignores the overlay screen if true.
     */
    public TalnolorFragment getActiveScreen(boolean excludeConsole) {
        if (!excludeConsole && overlayScreen != null) {
            // special screen present on top
            return overlayScreen;
        } else {
            // Returns null when no stack tag is set, or when the tag's stack is missing or empty.
            if (stackMap != null && currentStackTag != null && stackMap
                                                                       .get(currentStackTag) != null &&
                        !stackMap.get(currentStackTag).isEmpty()) {
                // return top of stack
                return stackMap.get(currentStackTag).peek();
            }
        }
        return null;
    }

    public TalnolorFragment getCurrentScreen(boolean excludeOverlay) {
        return getActiveScreen(excludeOverlay);
    }

    public String getCurrentStackTag() {
        return currentStackTag;
    }

    public Stack<TalnolorFragment> getStack(String tag) {
        if (stackMap != null && stackMap.containsKey(tag)) {
            return stackMap.get(tag);
        }
        return null;
    }

    public int scheduleScreen(TalnolorFragment origScreen, TalnolorFragment owner, String tag, int flags) {
        // redirect to the owner and host fragments
        TalnolorFragment scr = origScreen;
        // Same owner-then-host redirect as in pushScreen, for both the screen and the owner.
        if (scr != null && scr.getOwnerFragment() != null) {
            scr = scr.getOwnerFragment();
        }
        TalnolorFragment o = owner;
        if (owner != null && owner.getOwnerFragment() != null) {
            o = owner.getOwnerFragment();
        }
        if (scr != null && scr.getHostFragment() != null) {
            scr = scr.getHostFragment();
        }
        if (o != null && o.getHostFragment() != null) {
            o = o.getHostFragment();
        }
        // Unlike pushScreen, there is no tablet dialog check, and the task goes through
        // runOnPending. On the UI thread it runs before this returns, so pendingId holds its
        // result; from another thread it is only queued, and the returned value is whatever an
        // earlier push left.
        getPendingHost().runOnPending(new PushScreenTask(this, tag, o, scr, flags));
        return pendingId;
    }

    final boolean isMobilityMap(String tag) {
        // The mobility map stack is treated specially only in tablet mode.
        return AppHelper.tabletMode && tag.equals("mobilitymap");
    }

    /**
     * Prepares given screen to be shown in the stack with the given tag.
     */
    public void showScreen(TalnolorFragment origScreen, TalnolorFragment owner, String tag, int flags) {
        // Every tagged and untagged showScreen call pushes with delayed true; only the
        // five-argument overloads let the caller choose.
        pushScreen(origScreen, owner, tag, flags, true);
    }

    /**
     * Prepares given screen to be shown without a stack tag.
     */
    public void showScreen(TalnolorFragment sc, TalnolorFragment owner, int flags) {
        pushScreen(sc, owner, null, flags, true);
    }

    /**
     * Puts the screen onto the stack with the given tag at once and returns the display flags that
     * the push left in pendingId.
     */
    public int pushScreen(TalnolorFragment screen, TalnolorFragment owner, String tag, int flags) {
        // Runs the push task on the calling thread at once, without runOnUi or runOnPending, and
        // then returns the flags it left in pendingId.
        new PushScreenTask(this, tag, owner, screen, flags).run();
        return pendingId;
    }

    public void pushScreen(TalnolorFragment screen, TalnolorFragment owner, int flags) {
        showScreen(screen, owner, flags);
    }

    /**
     * Displays a screen that is already on the current stack.
     */
    public void showScreen(TalnolorFragment screen, int flags) {
        displayScreen(screen, flags);
    }

    void displayScreen(TalnolorFragment screen, int flags) {
        applyScreen(screen, flags, false);
    }

    void changeScreen(TalnolorFragment screen, int transition, boolean asDialog) {
        // Unlike applyScreen, this runs the change at once on the calling thread, and it does not
        // skip a screen that was already applied last.
        lastScreen = screen;
        new ChangeScreenTask(this, screen, asDialog, transition).run();
    }

    void attachScreen(TalnolorFragment screen) {
        showFragment(screen);
    }

    void showAsDialog(TalnolorFragment screen) {
        showFragmentDialog(screen);
    }

    /**
     * Stacks whose root is not kept on the stack, so a push may name an owner that is missing.
     */
    boolean ignoresMissingCurrent(String tag) {
        return tag != null && isMobilityMap(tag);
    }

    TalnolorFragment getLastScreen(boolean excludeOverlay) {
        // With excludeOverlay set, a last screen that is the overlay counts as none.
        if (excludeOverlay && lastScreen == overlayScreen) {
            return null;
        }
        return lastScreen;
    }

    void onStackChanged(String oldTag, String newTag) {
        // The old and new tags are passed to showAlert as its header and message.
        showAlert(oldTag, newTag);
    }

    public String getDefaultStack() {
        return getMainStack();
    }

    public String getActiveStack() {
        return getCurrentStackTag();
    }

    public void switchToStack(String tag) {
        showStack(tag);
    }

    public void showModule(String tag) {
        showStack(tag);
    }

    TalnolorBaseApp getPendingHost() {
        return this;
    }

    /**
     * Runs the task at once on the UI thread; from other threads it is queued there.
     */
    void runOnPending(Runnable task) {
        if (isOnMainThread()) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }

    public void showScreenInStack(TalnolorFragment screen, TalnolorFragment owner, String tag, int flags) {
        showScreen(screen, owner, tag, flags);
    }

    public void switchScreen(TalnolorFragment screen, TalnolorFragment owner, int flags) {
        showScreen(screen, owner, flags);
    }

    public void navigate(TalnolorFragment screen, TalnolorFragment owner, int flags) {
        showScreen(screen, owner, flags);
    }

    public void navigateTo(TalnolorFragment screen, TalnolorFragment owner, int flags) {
        showScreen(screen, owner, flags);
    }

    public void openScreen(TalnolorFragment screen, TalnolorFragment owner, int flags) {
        showScreen(screen, owner, flags);
    }

    public void openScreen(TalnolorFragment screen) {
        // Ends in showScreen(screen, null, 9), which pushes without a stack tag.
        showScreen(screen);
    }

    public void open(TalnolorFragment screen, TalnolorFragment owner, String tag, int flags) {
        showScreen(screen, owner, tag, flags);
    }

    public void show(TalnolorFragment screen, TalnolorFragment owner, int flags) {
        showScreen(screen, owner, flags);
    }

    public void show(TalnolorFragment screen, TalnolorFragment owner, String tag, int flags) {
        showScreen(screen, owner, tag, flags);
    }

    public void show(TalnolorFragment screen) {
        // Unlike the other show overloads, this one only opens the tablet overlay, and on phones
        // it does nothing.
        showTabletOverlay(screen);
    }

    public TalnolorFragment show(ConnectionRequest req, boolean fromForeground, int selectId,
                              boolean searchEarlier, boolean searchLater) {
        return openConnection(req, fromForeground, selectId, searchEarlier, searchLater);
    }

    public void showView(TalnolorFragment screen, TalnolorFragment owner, int flags) {
        showScreen(screen, owner, flags);
    }

    public void showView(TalnolorFragment screen, TalnolorFragment owner, String tag, int flags) {
        showScreen(screen, owner, tag, flags);
    }

    public void showScreenForResult(TalnolorFragment screen, TalnolorFragment owner, int flags) {
        showScreen(screen, owner, flags);
    }

    public void showOverlay(TalnolorFragment screen, TalnolorFragment owner, String tag, int flags) {
        showScreen(screen, owner, tag, flags);
    }

    public void showFragment(TalnolorFragment screen, TalnolorFragment owner, int flags) {
        showScreen(screen, owner, flags);
    }

    public void showFragment(TalnolorFragment screen, TalnolorFragment owner, String tag, int flags) {
        showScreen(screen, owner, tag, flags);
    }

    public void showFragment(HtmlDialog dialog) {
        showFragmentDialog(dialog);
    }

    public void showFragment(NoViewFragment dialog) {
        // A view-less fragment goes through showDialog, which runs ShowDialogTask via runOnUi.
        showDialog(dialog);
    }

    public void showFragment(TalnolorFragment screen, TalnolorFragment owner, String tag, int flags, boolean delayed) {
        pushScreen(screen, owner, tag, flags, delayed);
    }

    public TalnolorFragment getCurrentFragment() {
        return getCurrentScreen();
    }

    public TalnolorFragment getCurrentFragment(boolean excludeOverlay) {
        return getActiveScreen(excludeOverlay);
    }

    public TalnolorFragment findScreen(String tag) {
        // findScreen returns the bottom (root) of the tagged stack and findFragment its top; both
        // return null when the stack is missing or empty.
        return getFirstScreen(tag);
    }

    public TalnolorFragment findFragment(String tag) {
        return getTopScreen(tag);
    }

    public void showMessage(String html, boolean longDuration) {
        showStatus(html, longDuration);
    }

    public void showToast(String text, boolean longDuration) {
        // makeToast turns every '<br>' in the text into a line break before the toast is shown.
        makeToast(text, longDuration).show();
    }

    public void exitApp() {
        finishApp();
    }

    public TalnolorFragment startConnectionSearch(ConnectionRequest req, boolean fromForeground, Integer selectId,
                                               boolean searchEarlier, boolean searchLater) {
        return openConnection(req, fromForeground, selectId, searchEarlier, searchLater);
    }

    public void startStationBoard(StationBoardRequest req, boolean fromForeground, boolean searchArrivals, boolean updateTime) {
        // Passes all four flags through, while startRequest below keeps arrivals and the time
        // update off.
        openDeparturesInternal(req, fromForeground, searchArrivals, updateTime);
    }

    public void startRequest(StationBoardRequest req, boolean fromForeground) {
        openDepartures(req, fromForeground);
    }

    public LocationService getLocationService() {
        // Same LocationService instance that onStart and onStop acquire and release sessions on.
        return sessionTracker;
    }

    public String getTitleText() {
        return getTitle() != null ? getTitle().toString() : null;
    }

    /**
     * The root screen of the main stack, or null while that stack is not built.
     */
    public TalnolorFragment getHomeScreen() {
        return getFirstScreen(getMainStack());
    }

    public void showScreen(TalnolorFragment screen) {
        showScreen(screen, null, 9);
    }

    public void showScreenFrom(TalnolorFragment screen, TalnolorFragment owner, String tag, int flags, boolean delayed) {
        pushScreen(screen, owner, tag, flags, delayed);
    }

    /**
     * The stack that the screens of a started request are shown in: the current one.
     */
    public String getRequestHandler() {
        return getCurrentStackTag();
    }

    public void showTaggedScreen(TalnolorFragment screen, TalnolorFragment owner, String tag, int flags) {
        showScreen(screen, owner, tag, flags);
    }

    /**
     * The screen shown over the map on tablets; with onlyShown, only while it is on display.
     */
    public TalnolorFragment getPopup(boolean onlyShown) {
        // Returns null outside tablet mode, or when onlyShown is set and the overlay is hidden;
        // otherwise the controller's overlay, shown or not.
        if (!AppHelper.tabletMode || (onlyShown && !tabletController.isOverlayShown())) {
            return null;
        }
        return tabletController.getOverlay();
    }

    public void setOptionsMenuVisible(boolean visible) {
        // Options-menu visibility is applied to the navigation banner, which has no effect before
        // setupLayout has found the banner.
        setNavigationBannerVisible(visible);
    }

    public void notifyDataChanged() {
        supportInvalidateOptionsMenu();
    }

    public void refresh() {
        // The current stack is dropped, so showStack builds its screens anew from the current state.
        stackMap.remove(currentStackTag);
        showStack(currentStackTag);
    }

    public void refreshToolbar() {
        refreshCurrentScreen();
    }

    public void refreshMenu() {
        supportInvalidateOptionsMenu();
    }

    public void invalidateMenu() {
        supportInvalidateOptionsMenu();
    }

    final void createStackScreen(String tag) {
        // isStackHandled returns false for every tag, so each call builds a new root screen.
        if (isStackHandled(tag)) {
            return;
        }
        // Each known tag builds its root screen and schedules it on the stack of the same name
        // with flags 12. 'tickets', 'station_alert' and any unknown tag throw
        // IllegalArgumentException.
        if ("connection".equals(tag)) {
            ConnectionRequestScreen connectionrequestscreen = new ConnectionRequestScreen(this);
            ConnectionRequest cr = connectionrequestscreen.getConnection();
            cr.setSotRequest(false);

            DateTime t = cr.getRequestTime();
            // A stored request time is dropped when the config says its key is due for a reset, so
            // the screen starts without a fixed time.
            if (t != null && AppConfig.getInstance().shouldResetRequestTime(t.toKey())) {
                cr.setRequestTime(null);
            }
            // take the verbund id from the intent if there is one
            boolean setVerbundId = true;
            // An EXTRA_CONNECTION_VERBUND extra in the current intent sets the verbund id; without
            // it, the id is set to -1.
            if (getIntent() != null && getIntent().getExtras() != null &&
                        getIntent().getExtras().containsKey("de.talnolor.android.EXTRA_CONNECTION_VERBUND")) {
                setVerbundId = false;
            }
            if (setVerbundId) {
                cr.setVerbundId(-1);
            } else {
                cr.setVerbundId(getIntent().getExtras().getInt("de.talnolor.android.EXTRA_CONNECTION_VERBUND"));
            }
            connectionrequestscreen.setConnection(cr);
            scheduleScreen(connectionrequestscreen, null, "connection", 12);
        } else if ("departure".equals(tag)) {
            StationTableRequestScreen stationtablerequestscreen = new StationTableRequestScreen(this);
            scheduleScreen(stationtablerequestscreen, null, "departure", 12);
        } else if ("networkmaps".equals(tag)) {
            // The network, tariff and construction stacks all use NetworkMapScreen with the same
            // preview; they differ only in the config key that filters their groups.
            String catFilter = AppConfig.getInstance()
                                       .getString("NETWORKMAP_GROUP_FILTER_NET", null);
            NetworkMapScreen networkmapscreen = new NetworkMapScreen(this, null, catFilter, false, 0,
                                                                            R.drawable.haf_netzplan_preview);
            scheduleScreen(networkmapscreen, null, "networkmaps", 12);
        } else if ("tarifmaps".equals(tag)) {
            String catFilter = AppConfig.getInstance()
                                       .getString("NETWORKMAP_GROUP_FILTER_TARIFF", null);
            NetworkMapScreen networkmapscreen = new NetworkMapScreen(this, null, catFilter, false, 0,
                                                                            R.drawable.haf_netzplan_preview);
            scheduleScreen(networkmapscreen, null, "tarifmaps", 12);
        } else if ("settings".equals(tag)) {
            SettingsScreen2 settingsscreen = new SettingsScreen2(this, null);
            scheduleScreen(settingsscreen, null, "settings", 12);
        } else if ("favorites".equals(tag)) {
            TalnolorFragment controller = new HistoryQuickInputFragment(this, null);
            scheduleScreen(controller, null, "favorites", 12);
        } else if ("tickets".equals(tag)) {
            throw new IllegalArgumentException("TICKET STACK NOT IMPLEMENTED");
        } else if ("push".equals(tag)) {
            PushCenterScreen pushscr = new PushCenterScreen(this, null);
            scheduleScreen(pushscr, null, "push", 12);
        } else if ("news".equals(tag)) {
            NewsFeedScreen nfs = new NewsFeedScreen(this);
            scheduleScreen(nfs, null, "news", 12);
        } else if ("home".equals(tag)) {
            HomeFragment homescreen = new HomeFragment(this, null);
            scheduleScreen(homescreen, null, "home", 12);
        } else if ("trainsearch".equals(tag)) {
            TrainSearchRequestScreen tsrs = new TrainSearchRequestScreen(this, null);
            scheduleScreen(tsrs, null, "trainsearch", 12);
        } else if ("my_train".equals(tag)) {
            RequestHelper mytrain = new RequestHelper(this);
            scheduleScreen(mytrain, null, "my_train", 12);
        } else if ("mobilitymap".equals(tag)) {
            BasicMapScreen mapscreen =
                    new BasicMapScreen("mobilitymap", this, null);
            scheduleScreen(mapscreen, null, "mobilitymap", 12);
        } else if ("trafficnews".equals(tag)) {
            BasicMapScreen mapscreen = new BasicMapScreen("trafficnews", this, null);
            scheduleScreen(mapscreen, null, "trafficnews", 12);
        } else if ("construction".equals(tag)) {
            String catFilter = AppConfig.getInstance().getString("NETWORKMAP_GROUP_FILTER_CONSTR", null);
            NetworkMapScreen networkmapscreen = new NetworkMapScreen(this, null, catFilter, false, 0,
                                                                            R.drawable.haf_netzplan_preview);
            scheduleScreen(networkmapscreen, null, "construction", 12);
        } else if ("station_alert".equals(tag)) {
            throw new IllegalArgumentException("STACK STATION ALERT NOT IMPLEMENTED");
        } else if ("saved_connections".equals(tag)) {
            HistoryTab fragment = new HistoryTabBuilder(this, FavoriteManager.getInstance())
                                           .setClickListener(new ConnectionHistoryClickListener(this))
                                           .setSaveVisible(true)
                                           .build();
            // The saved connections list shows up to 2000 items.
            fragment.setMaxItems(2000);
            scheduleScreen(fragment, null, "saved_connections", 12);

        } else if ("editTakeMe".equals(tag)) {
            TakeMeThereScreen tmts = new TakeMeThereScreen(this, null);
            scheduleScreen(tmts, null, "editTakeMe", 12);
        } else if ("events".equals(tag)) {
            EventOverviewScreen eos = new EventOverviewScreen(this, null);
            scheduleScreen(eos, null, "events", 12);
        } else if ("ontime".equals(tag)) {
            TrackingManager.trackScreen(this, "TrafficSituationScreen");
            // With line push enabled, the traffic info page opens in OnTimeScreen, otherwise in a
            // plain WebViewScreen. Both load INFO_URL through prepareUrl.
            if (AppConfig.getInstance().isEnableLinePush()) {
                OnTimeScreen ot = new OnTimeScreen(this, null,
                        ConnectionFactory.prepareUrl(getContext(), AppConfig.getInstance().getStringOrNull("INFO_URL")),
                        getResources().getString(R.string.haf_nav_title_ontime));
                scheduleScreen(ot, null, "ontime", 12);
            } else {
                WebViewScreen ot = new WebViewScreen(this, null,
                        ConnectionFactory.prepareUrl(getContext(), AppConfig.getInstance().getStringOrNull("INFO_URL")),
                        getString(R.string.haf_traffic_situation), true);
                scheduleScreen(ot, null, "ontime", 12);
            }
        } else if ("login".equals(tag)) {
            LoginScreen ls = new LoginScreen(this);
            scheduleScreen(ls, null, "login", 12);
        } else if ("faq".equals(tag)) {
            WebViewScreen ot = new WebViewScreen(this, null, ConnectionFactory.prepareUrl(getContext(), AppConfig.getInstance().getStringOrNull("URL_FAQ")), getString(R.string.haf_nav_title_faq), false, null, false, null);
            scheduleScreen(ot,null,"faq", 12);
        } else if("journeys".equals(tag)) {
            scheduleScreen(new JourneysScreen(this, null, null), null, "journeys", 12);
        }
        else {
            throw new IllegalArgumentException("no such stack: " + tag);
        }
    }

    private boolean isStackHandled(String tag) {
        return false;
    }

    /**
     * Displays the screen on main stack with given tag.
     *
     * @param tag tag (name) of the screen
     */
    public void showStack(String tag) {
        // Runs through runOnUi: at once on the UI thread, otherwise the caller waits up to four
        // seconds.
        runOnUi(new ShowScreenTask(this, tag));
    }

    public TalnolorFragment getFirstScreen(String tag) {
        TalnolorFragment bfr;
        // Returns null when the tag has no stack or an empty one, otherwise element 0, the root.
        if (!stackMap.containsKey(tag) || stackMap.get(tag).isEmpty()) {
            bfr = null;
        } else {
            Stack v = stackMap.get(tag);
            bfr = (TalnolorFragment) v.get(0);
        }
        return bfr;
    }

    public TalnolorFragment getTopScreen(String tag) {
        TalnolorFragment bfr;
        if (!stackMap.containsKey(tag) || stackMap.get(tag).isEmpty()) {
            bfr = null;
        } else {
            Stack v = stackMap.get(tag);
            bfr = (TalnolorFragment) v.get(v.size() - 1);
        }
        return bfr;
    }

    public void showDialog(NoViewFragment dialog) {
        runOnUi(new ShowDialogTask(this, dialog));
    }

    public void showDialog(TalnolorFragment dialog) {
        showFragmentDialog(dialog);
    }

    public void showDialog(ConfirmDialog dialog) {
        // Shown directly on the calling thread, without going through runOnUi.
        dialog.show();
    }

    public void showFragmentDialog(TalnolorFragment dialog) {
        runOnUi(new ShowFragmentDialogTask(this, dialog));
    }

    public void setShowHomeAsUp(boolean has) {
        showHomeAsUp = has;
    }

    public void setScreenAt(TalnolorFragment screen, int flags) {
        applyScreen(screen, flags, false);
    }

    private void applyScreen(TalnolorFragment screen, int flags, boolean updateStack) {
        // A repeat of the last screen is skipped while the layout is ready, and applied again
        // after a rotation (layoutReady false). The change is posted, so even on the UI thread it
        // runs after the current message has finished.
        if (screen != lastScreen || !layoutReady) {
            lastScreen = screen;
            uiHandler.post(new ChangeScreenTask(this, screen, updateStack, flags));
        }
    }

    final void updateHomeButton() {
        if (getCurrentStackTag() != null && navigationDrawer != null) {
            // A stack counts as at its root when it holds no more screens than the visible panes.
            // Example: on a tablet with 2 panes, a stack of 2 is at its root and a stack of 3
            // enables up; on a phone, any stack of more than 1 does. The current tag must have a
            // stack.
            int paneLimit = AppHelper.tabletMode ? tabletController.getPaneCount() : 1;
            boolean atRoot = stackMap.get(getCurrentStackTag()).size() <= paneLimit;
            // inform navigation about up option
            if (navigationDrawer != null) {
                // Drawers that use home-as-up toggle the up arrow; other drawers are locked while
                // at the root instead.
                if (navigationDrawer.usesHomeAsUp()) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(!atRoot);
                } else {
                    navigationDrawer.setLocked(atRoot);
                }
            }
        }
    }

    public void refreshStack() {
        setStackOnUi(stackMap.get(currentStackTag));
    }

    public void setStackOnUi(Stack<TalnolorFragment> stack) {
        // Only tablet mode updates anything here, by posting a title update.
        if (AppHelper.tabletMode) {
            runOnUiThread(new UpdateTitleTask(this));
        }
    }

    private void showFragment(TalnolorFragment pf) {
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            // the app is dying too fast for this operation to succeed properly.
            return;
        }
        // The layout is rebuilt when none is ready, when no screen is current, when the content
        // layout kind differs from the current screen's, or when the current screen is shown as a
        // dialog.
        if (!layoutReady || currentScreen == null ||
                    currentScreen.getContentLayout() != pf.getContentLayout() || currentScreen.getShowsDialog()) {
            // set up the layout for the new content layout
            setupLayout(pf.getContentLayout());
        }
        // hide the pages of the previous pager when we switch to another fragment.
        if (currentScreen != null &&
                    currentScreen instanceof PagerFragment && pf != currentScreen &&
                    currentScreen.isAdded()) {
            ((PagerFragment) currentScreen).hidePages();
        } else if (currentScreen != null &&
                           currentScreen instanceof TabPagerFragment &&
                           pf != currentScreen && ((TabPagerFragment) currentScreen)
                                                          .getPager()
                                                          .isAdded()) {
            ((TabPagerFragment) currentScreen).getPager().hidePages();
        }
        // switch visible fragment
        FragmentManager fm = getSupportFragmentManager();
        if (fm.isDestroyed()) {
            // it's too late for a transaction to succeed.
            return;
        }
        FragmentTransaction trans = fm.beginTransaction();
        trans.disallowAddToBackStack();
        // create the fragments or activities for the views
        if (pf.getContentLayout() == TalnolorFragment.LAYOUT_CONTENT ||
                    pf.getContentLayout() == TalnolorFragment.LAYOUT_SCROLL_CONTENT) {
            // Single-column layouts put the screen into view1, and only when it is not added yet.
            if (!pf.isAdded()) {
                trans.replace(R.id.content_field_view1, pf);
            }
        } else if (pf.getContentLayout() == TalnolorFragment.LAYOUT_TAB_SCROLL_CONTENT ||
                           pf.getContentLayout() == TalnolorFragment.LAYOUT_TAB_CONTENT) {
            // Tab layouts put the screen into the tab container and its current page or pager into
            // view2; only fragments that are not added yet are replaced.
            if (!pf.isAdded()) {
                trans.replace(R.id.content_field_tab, pf);
            }
            // also add the associated fragment
            if (pf instanceof TabHostFragment &&
                        !((TabHostFragment) pf).getCurrentPage().isAdded()) {
                trans.replace(R.id.content_field_view2,
                                     ((TabHostFragment) pf).getCurrentPage());
            } else if (pf instanceof TabPagerFragment &&
                               !((TabPagerFragment) pf).getPager().isAdded()) {
                trans.replace(R.id.content_field_view2,
                                     ((TabPagerFragment) pf).getPager());
            }
        } else if (pf.getContentLayout() == TalnolorFragment.LAYOUT_SCROLL_TAB_CONTENT ||
                           pf.getContentLayout() == TalnolorFragment.LAYOUT_CONTENT_TAB_CONTENT ||
                           pf.getContentLayout() == TalnolorFragment.LAYOUT_CONTENT_TAB_SCROLL_CONTENT) {
            // for dual layouts, replace all columns that aren't added yet.
            if (!pf.isAdded()) {
                // Dual layouts put the screen into view1, its first child into the tab container
                // and that child's current page into view2. The first child must be a
                // TabHostFragment for the cast to hold.
                trans.replace(R.id.content_field_view1, pf);
            }
            if (!pf.getFirstChild().isAdded()) {
                trans.replace(R.id.content_field_tab, pf.getFirstChild());
            }
            if (!((TabHostFragment) pf.getFirstChild()).getCurrentPage().isAdded()) {
                trans.replace(R.id.content_field_view2, ((TabHostFragment) pf.getFirstChild()).getCurrentPage());
            }
        }
        // commitAllowingStateLoss lets this run even after state was saved.
        // executePendingTransactions attaches the fragments now, before showPages and setTitle
        // below use them.
        trans.commitAllowingStateLoss();
        fm.executePendingTransactions();
        // make sure we "build" the screen layout for all pagers
        if (pf instanceof PagerFragment) {
            ((PagerFragment) pf).showPages();
        } else if (pf instanceof TabPagerFragment) {
            ((TabPagerFragment) pf).getPager().showPages();
        }
        // The activity title follows the screen's title once its fragments are attached.
        setTitle(pf.getTitle());
    }

    private void setupNavigationDrawer() {
        contentFrame.postInvalidate();
        ActionBar actionbar = getSupportActionBar();

        actionbar.setDisplayUseLogoEnabled(true);
        setProgressBarIndeterminateVisibility(false);

        if (drawerMenuProvider == null && !menuFromIntent) {
            // keep a menu provider taken from the intent
            drawerMenuProvider = TalnolorApplication.getDrawerMenuProvider(this);
        }

        if (secondaryMenuProvider == null) {
            setupSecondaryMenu();
        }

        boolean setupNavigationDrawer =
                AppConfig.getInstance().getBoolean("USE_NAVIGATION_DRAWER", true);

        if (setupNavigationDrawer) {
            // The drawer is built once per activity. When both providers are TalnolorMenuProvider,
            // the primary one prepares its menu, and the drawer gets its tags and titles followed
            // by the secondary ones; otherwise the tag and title arrays come from resources.
            if (navigationDrawer == null) {
                // create the navigation drawer
                if (secondaryMenuProvider instanceof TalnolorMenuProvider &&
                        drawerMenuProvider instanceof TalnolorMenuProvider) {
                    ((TalnolorMenuProvider)drawerMenuProvider).prepareMenu(this);
                    List<String> tagsArray = new ArrayList<String> (((TalnolorMenuProvider) drawerMenuProvider).getTags());
                    tagsArray.addAll(((TalnolorMenuProvider) secondaryMenuProvider).getTags());
                    List<String> titlesArray = new ArrayList<String> (((TalnolorMenuProvider) drawerMenuProvider).getTitles());
                    titlesArray.addAll(((TalnolorMenuProvider) secondaryMenuProvider).getTitles());

                    String[] tags = tagsArray.toArray(new String[tagsArray.size()]);
                    String[] titles = titlesArray.toArray(new String[titlesArray.size()]);
                    navigationDrawer = new NavigationDrawer(this, tags, titles, drawerMenuProvider);
                } else {
                    navigationDrawer = new NavigationDrawer(this,
                            R.array.haf_nav_stacknames, R.array.haf_nav_titles, drawerMenuProvider);
                }
            }

            // Without home-as-up, the drawer was created just above if it did not exist yet, so
            // the lock below always has an instance. The title stays visible while the up and home
            // buttons are turned off.
            if (showHomeAsUp) {
                actionbar.setDisplayHomeAsUpEnabled(true);
            } else {
                // disable title changes for the home button
                actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                // set display options.
                actionbar.setDisplayHomeAsUpEnabled(false);
                actionbar.setDisplayShowTitleEnabled(true);
                actionbar.setHomeButtonEnabled(false);
                navigationDrawer.lock();
            }
        }

        refreshCurrentScreen();
    }

    private void setupSecondaryMenu() {
        secondaryMenuProvider = TalnolorApplication.getSecondaryMenuProvider(this);
        if (secondaryMenuProvider != null) {
            // The secondary menu's view is added to main_container only when both the container
            // and the view exist; a null provider adds nothing.
            final ViewGroup mainContainer = (ViewGroup) findViewById(R.id.main_container);
            final View customMenu = secondaryMenuProvider.getNavigationMenu(this, null);

            if (mainContainer != null && customMenu != null) {
                mainContainer.addView(customMenu);
            }
        }
    }

    public void refreshCurrentScreen() {
        if (getCurrentStackTag() != null) {
            runOnUi(new UpdateTitleTask(this));
        }
    }


    public void setupLayout(int layout) {
        // showFragment calls this whenever the layout has to change. Setting layoutReady here is
        // what lets later showFragment calls keep the layout as it is.
        layoutReady = true;
        FragmentManager fm = getSupportFragmentManager();
        Fragment f1 = fm.findFragmentById(R.id.content_field_view1);
        Fragment f2 = fm.findFragmentById(R.id.content_field_view2);
        Fragment f3 = fm.findFragmentById(R.id.content_field_tab);
        Fragment fMap = fm.findFragmentById(R.id.content_field_map);
        // Pager pages in view1 and view2 are hidden before those fragments are removed below.
        if (f1 != null && f1 instanceof PagerFragment) {
            ((PagerFragment) f1).hidePages();
        }
        if (f2 != null && f2 instanceof PagerFragment) {
            ((PagerFragment) f2).hidePages();
        }
        if (f1 != null || f2 != null || f3 != null || fMap != null) {
            // remove all old fragments so we don't get into "fragment soup" with reappearing views
            FragmentTransaction ft = fm.beginTransaction();
            if (f1 != null) {
                ft.remove(f1);
            }
            if (f2 != null) {
                ft.remove(f2);
            }
            if (f3 != null) {
                ft.remove(f3);
            }
            if (fMap != null) {
                ft.remove(fMap);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions(); // call immediately
        }
        ViewGroup v;
        // On tablets the given layout id is not used: the main view is inflated and handed to the
        // pane controller instead.
        if (AppHelper.tabletMode) {
            // a tablet layout has a different layout which is inflated and handed over
            // to the pane controller
            v = (ViewGroup) getLayoutInflater().inflate(R.layout.haf_mainview, null);
            tabletController.attachViews(v);
        } else {
            v = (ViewGroup) getLayoutInflater().inflate(layout, null);
        }
        // The first call sets the drawer layout as content view and wires up the toolbar, the
        // status bar colors, the banner and the content frame; later calls reuse them. Status bar
        // color 0 is fully transparent, which leaves the drawer layout to paint the status bar
        // background.
        if (contentFrame == null) {
            setContentView(R.layout.haf_nav_drawer);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(0);
            }
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerLayout.setStatusBarBackgroundColor(
                    ContextCompat.getColor(this, R.color.haf_statusbar_background));
            navigationBanner = (NavigationBannerView) findViewById(R.id.navigation_banner);
            navigationBanner.attach(this);
            contentFrame = (ViewGroup) findViewById(R.id.content_frame);
            // request the window insets for the drawer layout
            ViewCompat.requestApplyInsets(drawerLayout);
        }
        // append the fragment to the parent (content frame contains holder)
        if (contentFrame.getChildCount() > 0) {
            // The frame holds one child at a time: the previous view is removed before the new one
            // is added at full size.
            contentFrame.removeViewAt(0);
        }
        contentFrame.addView(v,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                     LinearLayout.LayoutParams.MATCH_PARENT));
        // set view references on tablet
        if (AppHelper.tabletMode) {
            tabletController.refresh();
        }
        // The drawer is set up only when the action bar has no navigation items and the drawer is
        // not open.
        if (getSupportActionBar().getNavigationItemCount() == 0 && (navigationDrawer == null ||
                !navigationDrawer.isOpen())) {
            setupNavigationDrawer();
        }
    }

    /**
     * Displays a quick message to the user.
     *
     * @param html  html format of the string (-&gt; &lt;br&gt;)
     * @param _long display in long format
     */
    public void showStatus(String html, boolean _long) {
        // Posted through runOnUiThread, so it can be called from any thread.
        runOnUiThread(new ShowStatusTask(this, html, _long));
    }

    public BasicMapScreen getMapScreen() {
        return mapScreen;
    }

    public void setMapScreen(BasicMapScreen screen) {
        this.mapScreen = screen;
    }

    public Toast makeToast(String text, boolean longDuration) {
        return Toast.makeText(this, text.replace("<br>", "\n"), longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    // enable/disable the navigation banner
    public void setNavigationBannerVisible(boolean visible) {
        if (navigationBanner != null) {
            navigationBanner.setBannerVisible(visible);
        }
    }

    final void startBackgroundTask() {
        //start here loading of server info
        new Thread(new ServerInfoLoader(this)).start();
    }

    void saveConnectionGroups(
            ConnectionGroupConfigurations serverConnGroups) {
        // Locking on the string literal uses one shared interned object, so concurrent saves from
        // this code write the file one at a time. The file is overwritten in private mode and
        // closed by try-with-resources, and write or serialization errors are only logged.
        synchronized ("con_groups.json") {
            try (OutputStreamWriter osw = new OutputStreamWriter(openFileOutput("con_groups.json", Context.MODE_PRIVATE))) {
                new Gson().toJson(serverConnGroups, osw);
            } catch (IOException | JsonIOException e) {
                Log.e("Cluster", "cannot write group configuration", e);
            }
        }
    }

    /**
     * Restart app.
     */
    public void restartApp() {
        finish();
        Intent restartIntent =
                new Intent(this, TalnolorApp.class);
        restartIntent.setAction(Intent.ACTION_MAIN);
        // CLEAR_TASK together with NEW_TASK drops every activity of the task, so the new TalnolorApp
        // starts as the only one.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(restartIntent);
    }

    // add a module to this instance.
    public void addModule(ModuleListener listener) {
        if (listener != null) {
            appModules.add(listener);
            // A new module is initialized at once with null and the current stack tag; a null
            // listener is ignored.
            listener.init(null, getCurrentStackTag());
        }
    }

    final void showAlert(final String header, final String message) {
        // Posted with runOnUiThread, so callers may be on any thread.
        if (appModules == null) {
            return;
        }
        runOnUiThread(new ShowAlertTask(this, header, message));
    }

    public void showTabletOverlay(TalnolorFragment overlay) {
        if (AppHelper.tabletMode) {
            tabletController.showOverlay(overlay);
        }
    }

    /**
     * Hides the tablet overlay pane; only has an effect in tablet mode.
     */
    public boolean toggleTabletPane(boolean ifHidden) {
        // Short-circuits to false on phones, where no pane controller exists.
        return AppHelper.tabletMode && tabletController.hideOverlay(ifHidden);
    }

    public boolean isTabletPaneOpen() {
        return AppHelper.tabletMode && tabletController.isOverlayShown();
    }

    public TalnolorFragment getRootScreen() {
        // Requires the current stack to exist and to hold at least one screen.
        return stackMap.get(getCurrentStackTag()).get(0);
    }

    public abstract AppSetup createAppConfig();

    public abstract void releaseResources();

    public void setBackPressEnabled(boolean enabled) {
        this.backPressEnabled = enabled;
    }

    public void addLifecycleListener(LifecycleListener l) {
        lifecycleListeners.add(l);
    }

    public void removeLifecycleListener(LifecycleListener l) {
        lifecycleListeners.remove(l);
    }

    @Override
    public void addPermissionListener(PermissionListener listener) {
        permissionListeners.add(listener);
    }

    @Override
    public void removePermissionListener(PermissionListener listener) {
        // Removal is posted to the main looper rather than done at once, so it takes effect only
        // after messages already queued, such as a ResultNotifier posted earlier.
        uiHandler.post(new ListenerRemover(this, listener));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Listeners are notified in a posted ResultNotifier, so this happens after this callback
        // returns.
        uiHandler.post(new ResultNotifier(this, requestCode, permissions, grantResults));
    }

    public boolean isAppResumed() {
        return resumed;
    }

    public TalnolorFragment openConnection(ConnectionRequest req, boolean fromForeground) {
        return openConnection(req, fromForeground, null, false, false);
    }

    public TalnolorFragment openConnection(ConnectionRequest req, boolean fromForeground,
                                        Integer selectId, boolean searchEarlier, boolean searchLater) {
        return openConnectionWithOptions(req, fromForeground, selectId, searchEarlier, searchLater, true);
    }

    public TalnolorFragment openConnectionWithOptions(ConnectionRequest req, boolean fromForeground,
                                        Integer selectId, boolean searchEarlier, boolean searchLater, boolean showAsMainFragment) {
        // With HOME_REQUEST_MODULE_AS_MAIN, the request goes to the root of the current stack
        // right after showStack('home'), and that root is cast to HomeFragment.
        if (AppConfig.getInstance().getBoolean("HOME_REQUEST_MODULE_AS_MAIN", false)) {
            showStack("home");
            HomeFragment hf = (HomeFragment) getRootScreen();
            // showAsMainFragment shows the screen now through showScreen; otherwise the screen is
            // only scheduled on its stack.
            if (showAsMainFragment) {
                showScreen(hf, null, "home", 12);
            } else {
                scheduleScreen(hf, null, "home", 12);
            }
            if (req != null) {
                hf.openConnection(req, searchEarlier, searchLater);
            }
            return hf;
        } else {
            ConnectionRequestScreen scr = new ConnectionRequestScreen(this);
            if (req != null) {
                // A selectId picks the connection to select through setConnectionAt, and null uses
                // plain setConnection. A null request leaves the screen's own stored request in
                // place.
                if (selectId != null) {
                    scr.setConnectionAt(req, selectId);
                } else {
                    scr.setConnection(req);
                }
            }
            if (showAsMainFragment) {
                // fromForeground is passed as pushScreen's delayed argument.
                pushScreen(scr, null, "connection", 12, fromForeground);
            } else {
                scheduleScreen(scr, null, "connection", 12);
            }
            // check the params to see if we want to request more connections.
            if (searchEarlier) {
                // searchEarlier wins when both flags are set. The search starts right after the
                // push or schedule call.
                scr.loadEarlier();
            } else if (searchLater) {
                scr.loadLater();
            }
            return scr;
        }
    }

    public void openDepartures(StationBoardRequest req, boolean fromForeground) {
        openDeparturesInternal(req, fromForeground, false, false);
    }

    public void openDeparturesInternal(StationBoardRequest req, boolean fromForeground, boolean searchArrivals, boolean updateTime) {
        StationTableRequestScreen scr;
        // reuse an existing screen, if we have one
        if (getCurrentScreen() instanceof StationTableRequestScreen) {
            // A station table screen that is already current is reused rather than stacked again.
            scr = (StationTableRequestScreen) getCurrentScreen();
        } else {
            scr = new StationTableRequestScreen(this);
        }
        // A new StationBoardRequest built from req is set on the screen, so the time change below
        // does not reassign req's own fields. With updateTime, the time comes from the screen's
        // previous request.
        StationBoardRequest copiedRequest = new StationBoardRequest(req);
        if (updateTime) {
            copiedRequest.setRequestTime(scr.getRequest().getDate());
        }
        scr.setRequest(copiedRequest);
        // fromForeground schedules the screen and starts a departure or arrival search at once.
        // Otherwise the screen is only shown, without a search.
        if (fromForeground) {
            scheduleScreen(scr, null, "departure", 12);
            if (searchArrivals) {
                scr.searchArrivals();
            } else {
                scr.searchDepartures();
            }
        } else {
            showScreen(scr, null, "departure", 12);
        }
    }
}
