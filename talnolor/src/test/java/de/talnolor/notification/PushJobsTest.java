package de.talnolor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import de.talnolor.AppRule;
import de.talnolor.ShadowMainThreadFilter;
import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.data.Channel2;
import de.talnolor.data.DateTime;
import de.talnolor.data.PushSubscription;
import de.talnolor.firebase.messaging.MessagingService;
import de.talnolor.firebase.messaging.TokenUpdateService;
import de.talnolor.net.Cipher;
import de.talnolor.notification.push2.SavePushTask;
import de.talnolor.notification.push2.SubscriptionCallback;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.ui.notification.push.PushCenterScreen;
import de.talnolor.ui.notification.push.PushIntervalScreen;
import de.talnolor.ui.notification.push.PushSubscribeScreen;
import de.talnolor.ui.planner.connection.ConnectionDetailsPage;
import de.talnolor.ui.planner.connection.ConnectionOverviewScreen;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;
import de.talnolor.ui.planner.connection.PlannerJobsTest;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.TabHostView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import stubs.talnolor.JourneyPlannerServer;

/**
 * Push with the config's push on (PUSH_TYPES, PUSH_ENABLE_HCI): the device registers when the host
 * hands it its messaging token, connections are subscribed from their details on the stand-in
 * server, the push center lists, edits and deletes them, and messages make notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainThreadFilter.class)
public class PushJobsTest {

    /** Wednesday 10 March 2027, 09:00. */
    static final DateTime MORNING = new DateTime((int) LocalDate.of(2027, 3, 10).toEpochDay(), 900);

    @Rule
    public AppRule rule = new AppRule();

    /** The subscriptions live for the process: each test leaves none behind. */
    @After
    public void forgetSubscriptions() {
        for (String id : ChannelStorage2.getChannelIds(null)) {
            ChannelStorage2.deleteSubscription(null, id);
        }
    }

    @Test
    public void pushCenterShowsItsTabsWithoutSubscriptions() {
        rule.start();
        assertTrue(AppSettings.getInstance().isPushEnabledFor(Integer.MAX_VALUE));
        rule.openFromDrawer("push");
        assertTrue(rule.waitForStack("push") instanceof PushCenterScreen);
        String shown = AppRule.texts(rule.contentFrame());
        assertTrue(shown, shown.contains(rule.app.getString(R.string.haf_title_push_subscriptions_screen)));
        assertTrue(shown, shown.contains(rule.app.getString(R.string.haf_title_push_messages_screen)));
        assertEquals(0, storedSubscriptions());
        // each tab is tapped at its place; a touch on its content is taken
        final TabHostView tabs = (TabHostView) rule.contentFrame().findViewById(R.id.tab_host_view_push_center);
        for (final int tab : new int[] {1, 0}) {
            AppRule.tap(tabs.getTabWidget().getChildTabViewAt(tab));
            rule.settle();
            rule.waitFor(new AppRule.Check() {
                @Override
                public boolean done() {
                    return tabs.getCurrentTab() == tab && AppRule.shown(tabs.getCurrentTabFragment());
                }
            });
            AppRule.tap(tabs.getCurrentTabFragment().getView());
        }
    }

    /** Rule: a subscription before the device is registered reports why and stores nothing. */
    @Test
    public void subscriptionFailsWhileDeviceIsNotRegistered() {
        rule.start();
        final String[] error = new String[1];
        new SavePushTask(rule.app, Cipher.create(rule.app)).savePush(
                PushSubscription.forJourney(null, null, null, null, null), new SubscriptionCallback() {
                    @Override
                    public void onError(String errorMessage) {
                        error[0] = errorMessage;
                    }
                });
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return error[0] != null;
            }
        });
        assertEquals(rule.app.getString(R.string.haf_error_push_reg_title), error[0]);
        assertEquals(0, storedSubscriptions());
    }

    /** Subscribe a connection from its details, see it in the push center, edit it there and delete it. */
    @Test
    public void subscribeConnectionEditAndDeleteInPushCenter() {
        PushSubscribeScreen subscribe = openSubscribeScreen();
        // the form names the connection by its stops
        String named = ((TextView) subscribe.getView().findViewById(R.id.haf_push_subscribe_sub_description)).getText().toString();
        assertTrue(named, named.contains("Harbour - Airport"));
        save(subscribe);
        waitForSubscriptions(1);
        final String id = ChannelStorage2.getChannelIds(rule.app).get(0);
        Channel2 subscription = ChannelStorage2.getChannel(rule.app, id);
        assertEquals(2, subscription.getType());
        assertEquals("Harbour", subscription.getDepartureName());

        rule.openFromDrawer("push");
        rule.waitForStack("push");
        final ViewGroup frame = rule.contentFrame();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return AppRule.texts(frame).contains("Harbour") && frame.findViewById(R.id.button_edit) != null;
            }
        });
        assertTrue(AppRule.texts(frame).contains("Airport"));

        // a tap on the entry shows its actions; edit: the entry's editor is the subscribe screen; a
        // changed least delay is saved as an update
        AppRule.tap(((ViewGroup) frame.findViewById(R.id.list_entries)).getChildAt(0));
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return frame.findViewById(R.id.button_edit).isShown();
            }
        });
        frame.findViewById(R.id.button_edit).performClick();
        PushSubscribeScreen editor = rule.waitForScreen(PushSubscribeScreen.class);
        editor.getView().findViewById(R.id.haf_push_subscribe_delay).performClick();
        choose(1);
        save(editor);
        waitForProgressDone();
        // the server updated the subscription under its id
        assertEquals(Arrays.asList(id), ChannelStorage2.getChannelIds(rule.app));
        assertEquals(rule.app.getResources().getIntArray(R.array.haf_push_delay_minutes_array)[1],
                ChannelStorage2.getChannel(rule.app, id).getDelay());

        // the editor closes back to the push center; delete there, confirmed: the server and the device forget it
        rule.waitForScreen(PushCenterScreen.class);
        final ViewGroup center = rule.contentFrame();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return center.findViewById(R.id.button_delete) != null;
            }
        });
        deleteConfirmed(center);
        waitForSubscriptions(0);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return !AppRule.texts(center).contains("Harbour");
            }
        });
    }

    /** Rule: a subscription the server refuses (it no longer knows the device) shows its reason and stores nothing. */
    @Test
    public void subscriptionRefusedByServerShowsWhy() throws Exception {
        PushSubscribeScreen subscribe = openSubscribeScreen();
        // the server starts afresh: the device's user is unknown to it
        rule.server.stop();
        rule.server = new JourneyPlannerServer(JourneyPlannerServer.DEFAULT_PORT).start();
        subscribe.getView().findViewById(R.id.haf_push_interval_save).performClick();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(android.R.id.message) != null
                        && "unknown user".equals(String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText()));
            }
        });
        assertEquals(0, storedSubscriptions());
    }

    /** A message for a subscription of this device makes a notification; its tap opens the connection. */
    @Test
    public void messageForSubscriptionNotifiesAndOpensItsConnection() {
        PushSubscribeScreen subscribe = openSubscribeScreen();
        subscribe.getView().findViewById(R.id.haf_push_interval_save).performClick();
        waitForSubscriptions(1);
        String id = ChannelStorage2.getChannelIds(rule.app).get(0);

        Map<String, String> data = new HashMap<>();
        data.put("sid", id);
        data.put("type", "0");
        data.put("message", "S 1 is 10 minutes late");
        Notification shown = notified(data);
        assertEquals("S 1 is 10 minutes late", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS", tap.getAction());
        assertEquals(id, tap.getStringExtra("sid"));
        // the tap: the push center takes the subscription and opens its connection; the notification goes
        rule.controller.newIntent(tap);
        ConnectionDetailsPage details = rule.waitForScreen(ConnectionDetailsPage.class);
        assertEquals("push", rule.app.getCurrentStackTag());
        assertEquals("Harbour", details.getConnection().getDepartureStop().getLocation().getName());
        NotificationManager notifications = (NotificationManager) rule.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(notifications).getAllNotifications().size());
    }

    /** Of two subscriptions, one opened from its notification stays; deleting one in the push center keeps the other. */
    @Test
    public void deletingOneOfTwoSubscriptionsKeepsTheOther() {
        openSubscribeScreen().getView().findViewById(R.id.haf_push_interval_save).performClick();
        waitForSubscriptions(1);
        String first = ChannelStorage2.getChannelIds(rule.app).get(0);
        // back to the results, by the first's connection: the second connection gets its own subscription
        int firstDeparture = -1;
        while (!(rule.app.getCurrentScreen() instanceof ConnectionOverviewScreen)) {
            if (rule.app.getCurrentScreen() instanceof ConnectionDetailsPage) {
                firstDeparture = ((ConnectionDetailsPage) rule.app.getCurrentScreen()).getConnection().getDepartureStop().getDepartureTime();
            }
            rule.app.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        tapConnection(1);
        choose(1);
        rule.waitForScreen(PushSubscribeScreen.class).getView().findViewById(R.id.haf_push_interval_save).performClick();
        waitForSubscriptions(2);

        Map<String, String> data = new HashMap<>();
        data.put("sid", first);
        data.put("type", "0");
        data.put("message", "S 1 is 10 minutes late");
        Notification firstShown = notified(data);
        // the second subscription's message too: each notification opens its own subscription's connection
        List<String> ids = ChannelStorage2.getChannelIds(rule.app);
        data.put("sid", ids.get(ids.get(0).equals(first) ? 1 : 0));
        notified(data);
        rule.controller.newIntent(Shadows.shadowOf(firstShown.contentIntent).getSavedIntent());
        ConnectionDetailsPage details = rule.waitForScreen(ConnectionDetailsPage.class);
        assertEquals(firstDeparture, details.getConnection().getDepartureStop().getDepartureTime());
        assertEquals(2, storedSubscriptions());

        // back from the connection to the push center, which lists both
        rule.app.onBackPressed();
        final ViewGroup center = rule.contentFrame();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() instanceof PushCenterScreen && center.findViewById(R.id.button_delete) != null;
            }
        });
        deleteConfirmed(center);
        waitForSubscriptions(1);
    }

    /** Rule: an interval (commuter) push from the details' push options is refused: this HCI version has none. */
    @Test
    public void intervalPushIsRefused() {
        openPushOptions();
        choose(2);
        PushIntervalScreen interval = rule.waitForScreen(PushIntervalScreen.class);
        interval.getView().findViewById(R.id.haf_push_interval_save).performClick();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && AppRule.texts(dialog.getWindow().getDecorView())
                        .contains(rule.app.getString(R.string.haf_error_push_unknown));
            }
        });
        assertEquals(0, storedSubscriptions());
    }

    /** A message for a subscription this device doesn't know is dropped: no notification, wake lock freed. */
    @Test
    public void messageForUnknownSubscriptionMakesNoNotification() {
        rule.start();
        Map<String, String> data = new HashMap<>();
        data.put("sid", "4711");
        data.put("type", "0");
        data.put("message", "S 1 is 10 minutes late");
        handIn(data);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
                return lock != null && Shadows.shadowOf(lock).getTimesHeld() == 1 && !lock.isHeld();
            }
        });
        NotificationManager notifications = (NotificationManager) rule.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(notifications).getAllNotifications().size());
    }

    /** A line message needs no subscription on this device: it makes the app's notification. */
    @Test
    public void lineMessageMakesNotification() {
        rule.start();
        Map<String, String> data = new HashMap<>();
        data.put("sid", "4712");
        data.put("type", "2");
        data.put("message", "Tram M4: Old Town stop closed");
        Notification shown = notified(data);
        String text = String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.contains("Tram M4: Old Town stop closed"));
        assertTrue(!ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** A new messaging token is stored and registers the device on the server. */
    @Test
    public void tokenRefreshRegistersTheDevice() {
        rule.start();
        registerDevice();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), PushRegistrar.instance().getRegistrationId(rule.app));
        assertTrue(PushRegistrar.instance().getUserId(rule.app).length() > 0);
    }

    // --- helpers

    /** The host hands the device its messaging token: the token service registers the device. */
    private void registerDevice() {
        Robolectric.buildService(TokenUpdateService.class).create().startCommand(0, 1);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return PushRegistrar.instance().isRegisteredOnServer(rule.app);
            }
        });
    }

    /** A message handed in as the messaging host does: its data as the delivering intent's extras. */
    private void handIn(Map<String, String> data) {
        Intent delivery = new Intent(rule.app, MessagingService.class);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            delivery.putExtra(entry.getKey(), entry.getValue());
        }
        Robolectric.buildService(MessagingService.class, delivery).create().startCommand(0, 1);
    }

    /** The details' push options, then their individual alert settings. */
    private PushSubscribeScreen openSubscribeScreen() {
        openPushOptions();
        // the push options: set alert, individual alert settings, commuter alert
        choose(1);
        return rule.waitForScreen(PushSubscribeScreen.class);
    }

    /** From the start: register, plan Harbour - Airport, open the first connection and tap its push button. */
    private void openPushOptions() {
        ConnectionRequestScreen planner = (ConnectionRequestScreen) rule.start().getCurrentScreen();
        registerDevice();
        rule.pickInto(planner, R.id.input_start, "Harbour");
        rule.pickInto(planner, R.id.input_target, "Airport");
        planner.setTime(MORNING);
        planner.setDepartureMode(true);
        planner.getView().findViewById(R.id.button_search).performClick();
        tapConnection(0);
    }

    /** Hands the push message in and waits for the one notification it adds. */
    private Notification notified(Map<String, String> data) {
        final NotificationManager notifications = (NotificationManager) rule.app.getSystemService(Context.NOTIFICATION_SERVICE);
        final List<Notification> before = Shadows.shadowOf(notifications).getAllNotifications();
        handIn(data);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return Shadows.shadowOf(notifications).getAllNotifications().size() == before.size() + 1;
            }
        });
        List<Notification> shown = new ArrayList<>(Shadows.shadowOf(notifications).getAllNotifications());
        shown.removeAll(before);
        return shown.get(0);
    }

    /** In the push center: taps delete and confirms it in the dialog. */
    private void deleteConfirmed(ViewGroup center) {
        center.findViewById(R.id.button_delete).performClick();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** On the results: opens the connection in the given row and taps its details' push button. */
    private void tapConnection(final int row) {
        ConnectionOverviewScreen overview = rule.waitForScreen(ConnectionOverviewScreen.class);
        CustomListView connections = (CustomListView) overview.getView().findViewById(R.id.list_connection);
        PlannerJobsTest.row(rule, connections, row).performClick();
        ConnectionDetailsPage details = rule.waitForScreen(ConnectionDetailsPage.class);
        View push = details.getView().findViewById(R.id.button_push);
        assertNotNull(push);
        push.performClick();
    }

    /** Picks an item of the shown list dialog. */
    private void choose(int item) {
        Dialog dialog = rule.waitForDialog();
        ListView list = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getListView() : ((android.app.AlertDialog) dialog).getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    /** Scrolls the form to its Save button and taps it. */
    private void save(PushSubscribeScreen form) {
        View save = form.getView().findViewById(R.id.haf_push_interval_save);
        AppRule.scrollTo(save);
        AppRule.tap(save);
    }

    /** Waits until a save's progress dialog has shown and gone. */
    private void waitForProgressDone() {
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof android.app.ProgressDialog && !dialog.isShowing();
            }
        });
    }

    private void waitForSubscriptions(final int count) {
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return storedSubscriptions() == count;
            }
        });
    }

    private int storedSubscriptions() {
        return ChannelStorage2.getAllChannelIds(rule.app).size();
    }
}
