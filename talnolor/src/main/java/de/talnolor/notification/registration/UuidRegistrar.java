/*
 * Registers the device under a random UUID user id that is created on first use and then kept in
 * the registration preferences. register passes the user id and the registration id to sendCmiPush
 * together with an empty table. It saves that table's entries to the channel storage only when the
 * call reports success. Any exception is swallowed and reported as false.
 */
package de.talnolor.notification.registration;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.net.Cipher;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.storage.ChannelStorage2;

import java.util.Hashtable;
import java.util.UUID;

class UuidRegistrar extends PushRegistrar {

    @Override
    protected String resolveUserId(Context context) {
        String userId = RegistrationPrefs.getUserId(context);
        // Only an empty stored id is replaced, so the UUID stays the same across later refreshes.
        if (TextUtils.isEmpty(userId)) {
            userId = createInstance();
            RegistrationPrefs.setUserId(context, userId);
        }
        return userId;
    }

    private String createInstance() {
        return UUID.randomUUID().toString();
    }

    @Override
    protected boolean register(Context context, String userId, String registrationId) {
        boolean registered = false;
        try {
            // A thrown exception leaves registered false, which refresh records as not registered.
            registered = tryRegister(context, userId, registrationId);
        } catch (Exception ignored) {
            // don't throw
        }
        return registered;
    }

    private boolean tryRegister(Context context, String userId, String registrationId) throws Exception {
        boolean registered;
        Hashtable<String, String> pushEntries = new Hashtable<>();
        registered = PushChannelApi.sendCmiPush(context, Cipher.create(context), userId, registrationId, pushEntries);
        // On failure the table is discarded and the local channels are left as they were.
        if (registered) {
            ChannelStorage2.saveChannels(context, pushEntries);
        }
        return registered;
    }
}
