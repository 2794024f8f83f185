package de.talnolor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.data.PushSubscription;
import de.talnolor.firebase.messaging.MessagingService;
import de.talnolor.firebase.messaging.TokenUpdateService;
import de.talnolor.net.Cipher;
import de.talnolor.notification.push2.SavePushTask;
import de.talnolor.notification.push2.SubscriptionCallback;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.ui.notification.push.PushCenterScreen;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Push in this build: the config enables no push type (PUSH_TYPES unset, PUSH_ENABLE_HCI off), so the
 * push center shows without subscriptions, a subscription is refused and messages make no notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void pushCenterShowsItsTabsWithoutSubscriptions() {
        rule.start();
        assertFalse(AppSettings.getInstance2().isPushEnabledFor(Integer.MAX_VALUE));
        openFromDrawer("push");
        assertTrue(rule.waitForStack("push") instanceof PushCenterScreen);
        String shown = AppRule.texts(rule.contentFrame());
        assertTrue(shown, shown.contains(rule.app.getString(R.string.haf_title_push_subscriptions_screen)));
        assertTrue(shown, shown.contains(rule.app.getString(R.string.haf_title_push_messages_screen)));
        assertEquals(0, storedSubscriptions());
    }

    /** Rule: a failed subscription reports its reason and stores nothing. */
    @Test
    public void subscriptionFailsWhilePushIsNotSetUp() {
        rule.start();
        final String[] error = new String[1];
        new SavePushTask(rule.app, Cipher.getCipher(rule.app)).savePush(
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
        assertEquals(rule.app.getString(R.string.haf_error_push_not_set_up), error[0]);
        assertEquals(0, storedSubscriptions());
    }

    /** A message for a subscription this device doesn't know is dropped: no notification, wake lock freed. */
    @Test
    public void messageForUnknownSubscriptionMakesNoNotification() {
        rule.start();
        Intent delivery = new Intent(rule.app, MessagingService.class);
        delivery.putExtra("data.sid", "4711");
        delivery.putExtra("data.stype", "0");
        delivery.putExtra("data.message", "S 1 is 10 minutes late");
        Robolectric.buildService(MessagingService.class, delivery).create().startCommand(0, 1);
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
        Intent delivery = new Intent(rule.app, MessagingService.class);
        delivery.putExtra("data.sid", "4712");
        delivery.putExtra("data.stype", "2");
        delivery.putExtra("data.text", "Tram M4: Old Town stop closed");
        Robolectric.buildService(MessagingService.class, delivery).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) rule.app.getSystemService(Context.NOTIFICATION_SERVICE);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return Shadows.shadowOf(notifications).getAllNotifications().size() == 1;
            }
        });
        Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        String text = String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.contains("Tram M4: Old Town stop closed"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** A new messaging token is stored for the next registration. */
    @Test
    public void tokenRefreshStoresTheToken() {
        rule.start();
        Robolectric.buildService(TokenUpdateService.class).create().startCommand(0, 1);
        final String token = FirebaseInstanceId.getInstance().getToken();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return token.equals(PushRegistrar.instance().getRegistrationId(rule.app));
            }
        });
    }

    private int storedSubscriptions() {
        return ChannelStorage2.getAllChannelIds(rule.app).size();
    }

    private void openFromDrawer(String tag) {
        ListView list = (ListView) rule.app.findViewById(R.id.drawer_list);
        int index = Arrays.asList(rule.app.getResources().getStringArray(R.array.haf_nav_stacknames)).indexOf(tag);
        int position = list.getHeaderViewsCount() + index;
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }
}
