/*
 * Registers the device using the cloud client's user id, keeping the registration preferences in
 * step with it. A non-empty cloud id that differs from the stored one overwrites it; otherwise the
 * stored id is used. With an empty id, registration is skipped. Otherwise the alert channel is
 * created or updated and cached under the user id, and then a notification load from the server is
 * started with a RegistrationCallback.
 */
package de.talnolor.notification.registration;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.cloud.CloudClient;
import de.talnolor.data.AlertChannel;
import de.talnolor.net.Cipher;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.push2.NotificationLoaderFactory;
import de.talnolor.notification.storage.ChannelStorage;

class CloudRegistrar extends PushRegistrar {

    @Override
    protected String resolveUserId(Context context) {
        String cloudUserId = CloudClient.getInstance().getUserId();
        // Example: cloud id "a" and stored "b" stores and returns "a"; an empty cloud id returns
        // the stored id, which may itself be empty.
        if (!TextUtils.isEmpty(cloudUserId) && !cloudUserId.equals(RegistrationPrefs.getUserId(context))) {
            RegistrationPrefs.setUserId(context, cloudUserId);
        } else {
            cloudUserId = RegistrationPrefs.getUserId(context);
        }
        return cloudUserId;
    }

    @Override
    protected boolean register(Context context, String userId, String registrationId) {
        boolean registered = false;
        if (!TextUtils.isEmpty(userId)) {
            registered = tryRegister(context, userId, registrationId);
        }
        return registered;
    }

    private boolean tryRegister(Context context, String userId, String registrationId) {
        boolean registered;
        try {
            saveChannel(context, userId, registrationId);

            // Reached only after saveChannel succeeds; registered becomes true once loadFromServer
            // returns without throwing.
            requireRegistrationId(context);

            registered = true;
        } catch (Exception e) {
            e.getMessage();
            registered = false;
        }
        return registered;
    }

    private void saveChannel(Context context, String userId, String registrationId) throws Exception {
        AlertChannel channel = ChannelStorage.getChannel(userId);

        AlertChannel result;
        if (channel == null) {
            result = PushChannelApi.createPushChannel(context, userId, registrationId);
        } else {
            channel.setRegistrationId(registrationId);
            result = PushChannelApi.updatePushChannel(context, userId, channel);
        }

        // Only the preference cache is written; the channel database is not touched here.
        ChannelStorage.putChannel(userId, result);
    }

    private void requireRegistrationId(Context context) {
        NotificationLoaderFactory.create(context, Cipher.create(context)).loadFromServer(new RegistrationCallback(this, context));
    }
}
