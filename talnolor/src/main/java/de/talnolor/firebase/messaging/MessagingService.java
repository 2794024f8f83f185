/*
 * Receives Firebase push messages and passes their data map to a PushNotifier while keeping the
 * device awake. onMessageReceived first acquires a partial wake lock and then dispatches. The lock
 * is released later by WakeLockReleaser, which reads the package-visible wakeLock field of this
 * service.
 */
package de.talnolor.firebase.messaging;

import android.content.Context;
import android.os.PowerManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.talnolor.notification.push.PushNotifier;
import de.talnolor.utils.AppHelper;

import java.util.Map;

public class MessagingService extends FirebaseMessagingService
{
    PowerManager.WakeLock wakeLock;

    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        // The wake lock is held until the notifier reports completion through WakeLockReleaser.

        acquireWakeLock();

        dispatchMessage(message.getData());
    }

    private void acquireWakeLock()
    {
        if (wakeLock == null)
        {
            PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(
                    Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MessagingService.class.getName());
        }
        // WakeLocks are reference-counted by default, so every acquire here needs its own matching
        // release.
        wakeLock.acquire();
    }

    private void dispatchMessage(Map<String, String> data)
    {
        new PushNotifier(getBaseContext(), new WakeLockReleaser(this)).handleMessage(data);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The base context is wrapped by AppHelper.withAppLocale before it is attached, so
        // getBaseContext in dispatchMessage returns the wrapped context.
        super.attachBaseContext(AppHelper.withAppLocale(newBase));
    }
}
