/*
 * Walks the app's information screens under Robolectric: notifications, the more-info list with
 * its station pages and maps, the web-view screens and the home tiles. Each test launches the app
 * through start(), reaches a screen by drawer selection, menu item or list row, and checks the
 * fragment in the container, the URL its WebView was pointed at or the intent the app started.
 * Tests that need data start a TicketingServer first, one of them with the shipped data file
 * changed, and before every test the SDK is logged out, so the jobs are those of a signed-out
 * rider. The private click, back and get helpers drive list rows, the back stack and plain HTTP
 * reads of the server's pages.
 */
package co.tallato.upexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import co.tallato.MasterActivity;
import co.tallato.SignInActivity;
import co.tallato.WebViewFragment;
import co.tallato.sdk.TallatoSDK;
import co.tallato.MVP.View.notifications.FullNotificationActivity;
import co.tallato.MVP.View.notifications.NotificationsViewImpl;
import co.tallato.MVP.View.notifications.WebViewNotificationContainer;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.upexpress.MVP.View.home.HomeScreen;
import co.tallato.upexpress.MVP.View.more_info.CreditsFragment;
import co.tallato.upexpress.MVP.View.more_info.MoreInfoScreen;
import co.tallato.upexpress.MVP.View.more_info.StationAreaMapFragment;
import co.tallato.upexpress.MVP.View.more_info.social.SocialMediaFragment;
import co.tallato.upexpress.MVP.View.route_map_updated.RouteMapViewImpl;
import co.tallato.upexpress.MVP.View.schedules_updated.SchedulesViewImpl;
import co.tallato.upexpress.MVP.View.webview.WebViewActivity;

/**
 * The information jobs: notifications, more info, the web views and the home tiles, each
 * reached from the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest extends JobsTestBase {

    /**
     * The prefix of the app's URLs in these tests; webViewsPointAtTheServersPages checks every web
     * URL string against it.
     */
    private static final String SERVER = "http://localhost:8089/";

    /**
     * The SDK is held statically: these jobs are those of a rider who is not signed in.
     */
    @Before
    public void signedOut() {
        // Clears any login left over from an earlier test in the same process.
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void notificationItemOpensTheNotificationsPage() {
        MainActivity main = start();
        // Handed straight to the activity's options handler with a fake menu item, without any
        // toolbar tap.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_notification));
        WebViewFragment page = shown(main, WebViewFragment.class);
        // The notifications page is a WebViewFragment pointed at the notifications_url string.
        assertEquals(main.getString(R.string.notifications_url), loadedUrl(page));
    }

    @Test
    public void nativeNotificationOpensInFullAndIsMarkedRead() throws Exception {
        // The shipped data, with a link on the newest notification.
        JsonObject data = standInData();
        // The entry at index 1 of the data's array is the one the list shows first, so the row
        // clicked below carries this link.
        data.getAsJsonArray("notifications").get(1).getAsJsonObject().addProperty("link", SERVER + "notices/track-work");
        startServer(data.toString());
        MainActivity main = start();
        // What the toolbar's notification badge opens when the app uses native notifications.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new NotificationsViewImpl(), true);
        NotificationsViewImpl notifications = shown(main, NotificationsViewImpl.class);
        final RecyclerView list = (RecyclerView) notifications.getView().findViewById(R.id.notificationsRecyclerView);
        // The list fills only after the server answers; both entries of the data must be there
        // before a row is clicked.
        waitFor("the notifications", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        // Binds row 0 through its own adapter and clicks it, which must start
        // FullNotificationActivity.
        click(list, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FullNotificationActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent, so the full screen shows the extras of the tapped
        // notification.
        FullNotificationActivity full = Robolectric.buildActivity(FullNotificationActivity.class, next).setup().get();
        // The newest first.
        assertEquals("Track work", ((TextView) full.findViewById(R.id.fullNotificationTitle)).getText().toString());
        assertEquals("Weekend service runs on a modified schedule.", ((TextView) full.findViewById(R.id.fullNotificationBody)).getText().toString());
        // The link view opens the notification's link in a WebViewNotificationContainer, whose web
        // view must have loaded it.
        full.findViewById(R.id.Notificationlink).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewNotificationContainer.class.getName(), page.getComponent().getClassName());
        WebViewNotificationContainer container = Robolectric.buildActivity(WebViewNotificationContainer.class, page).setup().get();
        assertEquals(SERVER + "notices/track-work", shadowOf(find(container.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // The server's notification list is read for the app's production client id.
        final String clientId = main.getString(R.string.client_id_prod);
        waitFor("the notification marked read on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String json = get(SERVER + "api/notifications?client_id=" + clientId);
                // (?s) lets .* span lines and [^}]* keeps the match inside the object of
                // notification-0002, so its own read flag, not another's, has to be true.
                return json.matches("(?s).*\"notification-0002\"[^}]*\"read\":true.*");
            }
        });
    }

    @Test
    public void moreInfoOpensItsItems() {
        MainActivity main = select(start(), R.id.nav_more_info);
        MoreInfoScreen moreInfo = shown(main, MoreInfoScreen.class);
        RecyclerView items = (RecyclerView) moreInfo.getView().findViewById(R.id.moreInfoRecView);
        // Nine rows; the positions clicked below (0, 1, 5, 7 and 8) depend on this order.
        assertEquals(9, items.getAdapter().getItemCount());

        // A web item: contact us.
        click(items, 0);
        assertEquals(main.getString(R.string.contact_us_url), loadedUrl(shown(main, WebViewFragment.class)));
        // Pops back to the more-info list before the next row is clicked.
        back(main);

        // Social media, and a social link.
        click(items, 1);
        SocialMediaFragment social = shown(main, SocialMediaFragment.class);
        social.getView().findViewById(R.id.moreInfoInstagramLL).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://instagram.com/examplerail/", link.getDataString());
        back(main);

        // The terms page, in the app.
        click(items, 5);
        assertEquals(main.getString(R.string.terms_conditions_url), loadedUrl(shown(main, WebViewFragment.class)));
        back(main);

        // The mobile app terms: the PDF from the assets, handed to a PDF viewer.
        click(items, 7);
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        // The PDF is shared through a content URI with the app's provider authority, and the copy
        // written to the files dir must not be empty.
        assertEquals("co.tallato.upexpress.provider", pdf.getData().getAuthority());
        assertTrue(new java.io.File(main.getFilesDir(), "mobile_app_tc_en.pdf").length() > 0);

        // Credits.
        click(items, 8);
        CreditsFragment credits = shown(main, CreditsFragment.class);
        assertTrue(((TextView) credits.getView().findViewById(R.id.credits_text)).getText().length() > 0);
        back(main);
    }

    @Test
    public void moreInfoOpensStationPagesAndMaps() {
        MainActivity main = select(start(), R.id.nav_more_info);
        View moreInfo = shown(main, MoreInfoScreen.class).getView();

        moreInfo.findViewById(R.id.unionMoreInfoTv).performClick();
        assertEquals(main.getString(R.string.union_more_info_icon_url), loadedUrl(shown(main, WebViewFragment.class)));
        back(main);

        // Re-read from the fragment shown after going back rather than reusing the earlier view.
        moreInfo = shown(main, MoreInfoScreen.class).getView();
        moreInfo.findViewById(R.id.westonAreaMap).performClick();
        StationAreaMapFragment maps = shown(main, StationAreaMapFragment.class);
        ViewPager pager = (ViewPager) maps.getView().findViewById(R.id.stationAreaViewPager);
        // Two station maps in the pager: Weston's opens on page 1 and Pearson's, below, on page 0.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        back(main);

        moreInfo = shown(main, MoreInfoScreen.class).getView();
        moreInfo.findViewById(R.id.pearsonStationMap).performClick();
        maps = shown(main, StationAreaMapFragment.class);
        assertEquals(0, ((ViewPager) maps.getView().findViewById(R.id.stationAreaViewPager)).getCurrentItem());
    }

    @Test
    public void webViewsPointAtTheServersPages() throws Exception {
        startServer();
        MainActivity main = start();
        for (int id : new int[]{R.string.notifications_url, R.string.trip_planner_url, R.string.contact_us_url,
                R.string.lost_found_url, R.string.flight_status_url, R.string.faq_url, R.string.terms_conditions_url,
                R.string.privacy_policy_url, R.string.union_more_info_icon_url, R.string.bloor_more_info_icon_url,
                R.string.weston_more_info_icon_url, R.string.pearson_more_info_icon_url}) {
            // Every web URL string must start with SERVER, and the server must answer it with an
            // HTML page carrying an <h1>.
            assertTrue(main.getString(id), main.getString(id).startsWith(SERVER));
            // The page that the web view shows, with a heading.
            String page = get(main.getString(id));
            assertTrue(page, page.contains("<h1>"));
        }
        assertTrue(get(main.getString(R.string.notifications_url)).contains("Track work"));
        assertTrue(get(main.getString(R.string.union_more_info_icon_url)).contains("<h1>Union Station</h1>"));

        // WebViewActivity is built directly with its title and URL extras; after idling, its
        // container must hold a WebViewFragment loading that URL, and the title must come from the
        // extra.
        Intent intent = new Intent(main, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_TITLE, "FAQ")
                .putExtra(WebViewActivity.EXTRA_URL, main.getString(R.string.faq_url));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(page), page instanceof WebViewFragment);
        assertEquals(main.getString(R.string.faq_url), loadedUrl(page));
        assertEquals("FAQ", activity.getTitle().toString());
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        startServer();
        MainActivity main = start();
        assertEquals(BuyTicketsScreenImpl.class, openTile(main, 0).getClass());
        // For a signed-out rider the second tile starts SignInActivity instead of showing a
        // screen, so only the started intent is checked.
        openTile(main, 1);
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals(SchedulesViewImpl.class, openTile(main, 2).getClass());
        assertEquals(RouteMapViewImpl.class, openTile(main, 3).getClass());
        Fragment tripPlanner = openTile(main, 4);
        assertEquals(main.getString(R.string.trip_planner_url), loadedUrl(tripPlanner));
    }

    /**
     * Goes home, waits for the server's tiles and taps the one at the position; returns the
     * screen then shown.
     */
    private static Fragment openTile(MainActivity main, int position) throws Exception {
        select(main, R.id.nav_home);
        HomeScreen home = shown(main, HomeScreen.class);
        final RecyclerView tiles = (RecyclerView) home.getView().findViewById(R.id.homeRecyclerView);
        // The tiles come from the server's answer; five must be there before one is tapped.
        waitFor("the tiles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tiles.getAdapter().getItemCount() == 5;
            }
        });
        click(tiles, position);
        ShadowLooper.idleMainLooper();
        // Whatever the container holds once the click has been processed, which may be a screen
        // other than the one expected.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Taps the list's row at the position, bound by the list's own adapter.
     */
    @SuppressWarnings("unchecked")
    private static void click(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The row is created and bound outside the list's layout, so a position works even when it
        // is not laid out; the holder is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void back(MainActivity main) {
        // Pops the top back-stack entry at once, then runs the main looper for what the pop posts.
        main.getSupportFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
    }

    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // The \A delimiter (start of input) makes next() return the whole body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }
}
