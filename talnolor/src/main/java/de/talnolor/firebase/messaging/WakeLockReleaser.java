/*
 * Completion callback for PushNotifier that releases the wake lock MessagingService acquired
 * before dispatching.
 */
package de.talnolor.firebase.messaging;

import de.talnolor.notification.push.Callback2;

class WakeLockReleaser implements Callback2
{
    final MessagingService service;

    WakeLockReleaser(MessagingService service)
    {
        this.service = service;
    }

    @Override
    public void onComplete()
    {
        service.wakeLock.release();
    }
}
