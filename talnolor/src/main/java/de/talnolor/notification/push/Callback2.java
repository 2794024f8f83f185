/*
 * Hook that PushNotifier calls once it is done with a received message.
 */
package de.talnolor.notification.push;

public interface Callback2 {
    void onComplete();
}
