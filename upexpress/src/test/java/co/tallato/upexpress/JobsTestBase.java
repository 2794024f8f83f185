package co.tallato.upexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.gtfs.GtfsUpdater_new;
import stubs.upexpress.TicketingServer;

/**
 * What the job tests share: the app started as the launcher starts it (as in StartTest), the
 * drawer, the screen shown in the container, and the stand-in server on the port of the app's URLs
 * (other test runs bind it too, so a busy port is waited for).
 */
public abstract class JobsTestBase {

    static {
        // A spinner selects as on a device: a position outside the list selects nothing, rather
        // than being handed to the listener as Robolectric does by default.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    protected TicketingServer server;

    /**
     * The GTFS updater is one per process and keeps the context it was first given; each test
     * has an application of its own.
     */
    @Before
    public void forgetGtfsUpdater() throws Exception {
        Field instance = GtfsUpdater_new.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    protected TicketingServer startServer() throws Exception {
        return startServer(null);
    }

    /**
     * The shipped data file of the stand-in server, for a test to change before startServer(data).
     */
    protected static JsonObject standInData() throws Exception {
        return new JsonParser().parse(new InputStreamReader(
                TicketingServer.class.getResourceAsStream("/stubs/upexpress/ticketing-data.json"), "UTF-8")).getAsJsonObject();
    }

    /**
     * The stand-in server with the given data file, or the shipped one for null.
     */
    protected TicketingServer startServer(String data) throws Exception {
        long until = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
        while (true) {
            try {
                server = (data == null ? new TicketingServer(TicketingServer.DEFAULT_PORT)
                        : new TicketingServer(TicketingServer.DEFAULT_PORT,
                        new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)))).start();
                return server;
            } catch (BindException e) {
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
                Thread.sleep(100);
            } catch (IOException e) {
                if (!(e.getCause() instanceof BindException) || System.currentTimeMillis() > until) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Launches the splash screen, lets its timer run out and starts the activity it hands on to.
     */
    protected static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Gives background work a moment, then runs what it handed to the main thread.
     */
    protected static void awhile() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /**
     * Waits up to ten seconds for the condition, running the main thread's work meanwhile.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            awhile();
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /**
     * Touches the view at the middle of its place in the window, as a finger does: down and up
     * through the window's root (the activity, or the dialog). Fails when the view has no size in
     * the window.
     */
    protected static void tap(View view) {
        ShadowLooper.idleMainLooper();
        Rect place = new Rect();
        assertTrue(view + " has no size in the window",
                view.isShown() && view.getGlobalVisibleRect(place) && !place.isEmpty());
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, place.exactCenterX(), place.exactCenterY(), 0);
            root.dispatchTouchEvent(touch);
            touch.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    protected static MainActivity select(MainActivity main, int itemId) {
        main.onNavigationItemSelected(NavigationDrawerMasterActivity.navigationView.getMenu().findItem(itemId));
        ShadowLooper.idleMainLooper();
        return main;
    }

    protected static <T extends Fragment> T shown(MainActivity main, Class<T> screen) {
        ShadowLooper.idleMainLooper();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(fragment), screen.isInstance(fragment));
        assertTrue(fragment.getView().isShown());
        return screen.cast(fragment);
    }

    /**
     * The URL the web view in the screen was pointed at.
     */
    protected static String loadedUrl(Fragment fragment) {
        WebView webView = find(fragment.getView(), WebView.class);
        assertNotNull(webView);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * The shown view whose text (or whose input's hint) is the given text.
     */
    protected static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof TextInputLayout && text.contentEquals(String.valueOf(((TextInputLayout) view).getHint()))) {
            return ((TextInputLayout) view).getEditText();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static <T extends View> T find(View view, Class<T> type) {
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

    /**
     * The texts that a view shows, space separated.
     */
    protected static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + " " : "";
        }
        String texts = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return texts;
    }
}
