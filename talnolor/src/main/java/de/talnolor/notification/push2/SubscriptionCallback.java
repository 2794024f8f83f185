package de.talnolor.notification.push2;

/**
 * Callback of the push subscription tasks: a task reports its start, then either its success or an
 * error message. The other names stand for the same steps.
 */
public interface SubscriptionCallback {

    default void onStart() {
        onLoading();
    }

    default void onLoading() {
    }

    default void onSuccess() {
        onFinished();
    }

    default void onFinished() {
        onComplete();
    }

    default void onComplete() {
    }

    void onError(String errorMessage);
}
