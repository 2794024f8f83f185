/*
 * Registers a refreshed Firebase instance-id token with PushRegistrar while holding a partial wake
 * lock. onTokenRefresh acquires the lock, runs refreshToken synchronously and releases the lock on
 * the same thread, so each call pairs one acquire with one release.
 */
package de.talnolor.firebase.messaging;

import android.content.Context;
import android.os.PowerManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import de.talnolor.notification.registration.PushRegistrar;

public class TokenUpdateService extends FirebaseInstanceIdService
{
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onTokenRefresh()
    {
        // The wake lock is held while the new token is registered.

        acquireWakeLock();

        refreshToken();

        releaseWakeLock();
    }

    private void acquireWakeLock()
    {
        // The lock is created once per service instance and reused on later refreshes.
        if (wakeLock == null)
        {
            PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(
                    Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TokenUpdateService.class.getName());
        }
        wakeLock.acquire();
    }

    private void refreshToken()
    {
        String token = FirebaseInstanceId.getInstance().getToken();
        PushRegistrar pr = PushRegistrar.instance();
        // The new token is stored before refresh is called, so refresh runs with it.
        pr.setRegistrationId(getBaseContext(), token);
        pr.refresh(getBaseContext());
    }

    private void releaseWakeLock()
    {
        wakeLock.release();
    }
}
