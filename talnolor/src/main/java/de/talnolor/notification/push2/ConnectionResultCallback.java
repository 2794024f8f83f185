package de.talnolor.notification.push2;

/**
 * A {@link SubscriptionListener} for screens that wait for a connection: ending without one
 * counts as a failed load.
 */
public interface ConnectionResultCallback extends SubscriptionListener {

    @Override
    default void onFinished() {
        onError();
    }
}
