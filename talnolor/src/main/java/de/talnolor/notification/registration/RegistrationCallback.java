package de.talnolor.notification.registration;

import android.content.Context;

import de.talnolor.notification.push2.SubscriptionCallback;

/**
 * Follows the notification load that a cloud registration starts. A failed load marks the
 * installation as not registered, so the next refresh registers again.
 */
class RegistrationCallback implements SubscriptionCallback {

    final CloudRegistrar registrar;
    final Context context;

    RegistrationCallback(CloudRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void onError(String errorMessage) {
        RegistrationPrefs.setRegisteredOnServer(context, false);
    }
}
