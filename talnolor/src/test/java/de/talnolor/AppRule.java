package de.talnolor;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.LocationSearchAdapter;
import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.lookup.LocationSearchScreen;
import de.talnolor.ui.planner.connection.ConnectionOverviewScreen;
import de.talnolor.ui.view.CustomListView;

import java.net.BindException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.talnolor.JourneyPlannerServer;

/**
 * Starts the stand-in journey-planner server and the app, and waits out the splash thread.
 * Use: {@code @Rule public AppRule app = new AppRule();} then {@code TalnolorApp a = app.start();}.
 */
public class AppRule extends ExternalResource {

    /** A state the test waits for while the main looper runs. */
    public interface Check {
        boolean done();
    }

    public static final long TIMEOUT_MILLIS = 20000;
    public static final long PORT_WAIT_MILLIS = 600000;

    public JourneyPlannerServer server;
    public ActivityController<TalnolorApp> controller;
    public TalnolorApp app;

    @Override
    protected void before() throws Throwable {
        if (System.getProperty("talnolor.log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // the app's config names port 8090: a test in another process that holds it is waited for
        long end = System.currentTimeMillis() + PORT_WAIT_MILLIS;
        while (server == null) {
            try {
                server = new JourneyPlannerServer(JourneyPlannerServer.DEFAULT_PORT).start();
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Override
    protected void after() {
        try {
            if (controller != null && !app.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the launcher through the splash and the start chain until the start screen shows. */
    public TalnolorApp start() {
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        app = controller.get();
        waitFor(new Check() {
            @Override
            public boolean done() {
                return shown(app.getCurrentScreen());
            }
        });
        return app;
    }

    /** Runs the main looper until the check passes; fails after TIMEOUT_MILLIS. */
    public void waitFor(Check check) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (check.done()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("app did not get there in " + TIMEOUT_MILLIS + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the root screen of the given stack is the shown screen and returns it. */
    public TalnolorFragment waitForStack(final String tag) {
        waitFor(new Check() {
            @Override
            public boolean done() {
                TalnolorFragment root = app.getFirstScreen(tag);
                return root != null && root == app.getCurrentScreen() && shown(root);
            }
        });
        return app.getFirstScreen(tag);
    }

    /** Waits until a screen of the given type is the shown screen and returns it. */
    public <T extends TalnolorFragment> T waitForScreen(final Class<T> type) {
        waitFor(new Check() {
            @Override
            public boolean done() {
                return type.isInstance(app.getCurrentScreen()) && shown(app.getCurrentScreen());
            }
        });
        return type.cast(app.getCurrentScreen());
    }

    /** Waits until a dialog shows and returns it. */
    public Dialog waitForDialog() {
        waitFor(new Check() {
            @Override
            public boolean done() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the drawer row of the given stack, as a user does. */
    public void openFromDrawer(String tag) {
        ListView list = (ListView) app.findViewById(R.id.drawer_list);
        int index = Arrays.asList(app.getResources().getStringArray(R.array.haf_nav_stacknames)).indexOf(tag);
        if (index < 0) {
            throw new AssertionError(tag + " is no drawer entry");
        }
        int position = list.getHeaderViewsCount() + index;
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /**
     * Touches the view at the middle of its place in the window, as a finger does: down and up through the window's
     * root (the activity, or the dialog). Fails when the view has no size in the window.
     */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        if (!hasSize(view)) {
            throw new AssertionError(view + " has no size in the window");
        }
        Rect place = new Rect();
        view.getGlobalVisibleRect(place);
        touch(view.getRootView(), place.exactCenterX(), place.exactCenterY());
    }

    private static void touch(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(touch);
            touch.recycle();
        }
        // the press shows for its time; a list acts on the tap after it
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
    }

    /**
     * Touches the day in a calendar date picker (a dialog's), on the month it shows; a day in the next month is
     * reached with the picker's arrow first.
     */
    public static void tapDay(DatePicker picker, Calendar day) {
        if (day.get(Calendar.MONTH) != picker.getMonth()) {
            tap(picker.findViewById(Resources.getSystem().getIdentifier("next", "id", "android")));
            settle(picker.getRootView());
        }
        ViewGroup pages = (ViewGroup) picker.findViewById(Resources.getSystem().getIdentifier("day_picker_view_pager", "id", "android"));
        View month = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            Rect shown = new Rect();
            if (pages.getChildAt(i).getGlobalVisibleRect(shown) && shown.width() == pages.getChildAt(i).getWidth()) {
                month = pages.getChildAt(i);
            }
        }
        Rect cell = new Rect();
        ReflectionHelpers.callInstanceMethod(month, "getBoundsForDay",
                ClassParameter.from(int.class, day.get(Calendar.DAY_OF_MONTH)), ClassParameter.from(Rect.class, cell));
        int[] at = new int[2];
        month.getLocationInWindow(at);
        touch(month.getRootView(), at[0] + cell.exactCenterX(), at[1] + cell.exactCenterY());
    }

    /** The view shows with a size in the window. */
    public static boolean hasSize(View view) {
        Rect place = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(place) && !place.isEmpty();
    }

    /**
     * Drags a finger over the nearest scrolling container of the view, up or down, as often as it takes to show the view whole,
     * and lets the scroll come to rest.
     * Fails when nothing around the view scrolls or it does not come into the window.
     */
    public static void scrollTo(View view) {
        Rect shown = new Rect();
        if (view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()) {
            return;
        }
        View scroller = view;
        while (scroller != null && !scroller.canScrollVertically(1) && !scroller.canScrollVertically(-1)) {
            scroller = scroller.getParent() instanceof View ? (View) scroller.getParent() : null;
        }
        if (scroller == null) {
            throw new AssertionError("nothing around " + view + " scrolls");
        }
        for (int i = 0; i < 30 && !(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()); i++) {
            Rect area = new Rect();
            scroller.getGlobalVisibleRect(area);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            boolean below = at[1] > area.centerY();
            float from = area.top + area.height() * (below ? 0.75f : 0.25f);
            float to = area.top + area.height() * (below ? 0.25f : 0.75f);
            drag(scroller.getRootView(), area.exactCenterX(), from, to);
        }
        if (!view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
            throw new AssertionError(view + " does not scroll into the window");
        }
    }

    private static void drag(View root, float x, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = fromY + (toY - fromY) * Math.min(step, 9) / 9f;
            MotionEvent touch = MotionEvent.obtain(down, down + step * 30, action, x, y, 0);
            root.dispatchTouchEvent(touch);
            touch.recycle();
        }
        settle(root);
    }

    /** Lets the app's animations (a pager's slide, a scroll's fling) run out, frame by frame, as the display draws them. */
    public void settle() {
        settle(app.getWindow().getDecorView());
    }

    private static void settle(View root) {
        Canvas display = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(display);
        }
    }

    /** Types the name into the location search and taps the row of the stop with exactly that name. */
    public void pickLocation(LocationSearchScreen search, final String name) {
        View edit = search.getView().findViewById(R.id.input_location_name);
        if (edit == null) {
            edit = app.getSupportActionBar().getCustomView().findViewById(R.id.input_location_name);
        }
        ((EditText) edit).setText(name);
        final ListView list = (ListView) search.getView().findViewById(R.id.list_location_results);
        waitFor(new Check() {
            @Override
            public boolean done() {
                return row(list, name) >= 0;
            }
        });
        int position = row(list, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the form's location field, picks the named stop in the search and waits for the form again. */
    public void pickInto(final TalnolorFragment form, int field, String name) {
        form.getView().findViewById(field).performClick();
        waitFor(new Check() {
            @Override
            public boolean done() {
                return app.getCurrentScreen() instanceof LocationSearchScreen && shown(app.getCurrentScreen());
            }
        });
        pickLocation((LocationSearchScreen) app.getCurrentScreen(), name);
        waitFor(new Check() {
            @Override
            public boolean done() {
                return app.getCurrentScreen() == form && shown(form);
            }
        });
    }

    /** Waits until the trip planner's results show at least one connection and returns them. */
    public ConnectionOverviewScreen waitForConnections() {
        waitFor(new Check() {
            @Override
            public boolean done() {
                TalnolorFragment screen = app.getCurrentScreen();
                if (!(screen instanceof ConnectionOverviewScreen) || !shown(screen)) {
                    return false;
                }
                CustomListView list = (CustomListView) screen.getView().findViewById(R.id.list_connection);
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        return (ConnectionOverviewScreen) app.getCurrentScreen();
    }

    private static int row(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        LocationSearchAdapter locations = (LocationSearchAdapter) (adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
        for (int i = 0; i < locations.getCount(); i++) {
            Location2 location = locations.getLocation(i);
            if (location != null && name.equals(location.getName())) {
                return i + list.getHeaderViewsCount();
            }
        }
        return -1;
    }

    /** The first view of the given type in the tree under the view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The frame the app puts its screens in. */
    public ViewGroup contentFrame() {
        return (ViewGroup) app.findViewById(R.id.content_frame);
    }

    public static boolean shown(TalnolorFragment screen) {
        return screen != null && screen.isAdded() && screen.getView() != null;
    }

    /** The texts of the visible text views under the given view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL data = Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            String url = ((WebView) view).getUrl();
            out.append(data != null ? data.data : url != null ? url : "").append('\n');
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Gives the app the location permission and a last known position at Central Station. */
    public static void placeDeviceAtCentralStation() {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.525);
        location.setLongitude(13.369);
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}
