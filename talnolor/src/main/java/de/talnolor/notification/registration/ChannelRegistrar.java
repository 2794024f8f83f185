/*
 * Registers the device with the push channel api using a user id kept in the registration
 * preferences. Without a user id, it obtains one from the server, saves it, creates the first
 * alert channel and stores it. With a user id, it first verifies the registration, then updates
 * the cached alert channel or creates a new one. A newly created channel is linked into every
 * locally stored channel. Any exception makes register return false, which refresh records as not
 * registered.
 */
package de.talnolor.notification.registration;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.data.Channel2;
import de.talnolor.data.AlertChannel;
import de.talnolor.net.PushChannelApi;
import de.talnolor.notification.storage.ChannelStorage;
import de.talnolor.notification.storage.ChannelStorage2;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Implementation of an {@link PushRegistrar}.  If {@link #refresh(Context)}
 * fails, {@link #isRegisteredOnServer(Context)} will return false.
 */
class ChannelRegistrar extends PushRegistrar {

    @Override
    protected String resolveUserId(Context context) {
        // Returns the stored value unchanged; an empty result is what tryRegister treats as a
        // first registration.
        return RegistrationPrefs.getUserId(context);
    }

    @Override
    protected boolean register(Context context, String userId, String registrationId) {
        boolean registered = false;
        try {
            registered = tryRegister(context, userId, registrationId);
        } catch (Exception ignored) {
            // don't throw
        }
        return registered;
    }

    private boolean tryRegister(Context context, String userId, String registrationId) throws Exception {
        boolean registered;
        // An empty user id selects the first-registration path; otherwise the existing id is
        // verified.
        if (TextUtils.isEmpty(userId)) {
            // Registers at the channel api and creates the first channel.
            userId = PushChannelApi.getPushDetails(context, registrationId);
            // The id is saved before the channel is created, so if creation then throws, the next
            // refresh takes the verify path with this id.
            RegistrationPrefs.setUserId(context, userId);
            AlertChannel channel = PushChannelApi.createPushChannel(context, userId, registrationId);
            storeChannel(context, userId, channel);
            registered = true;
        }
        else {
            // If verification returns false, nothing is created or stored and false is returned.
            registered = PushChannelApi.verifyPushChannel(context, userId, registrationId);
            if (registered) {
                AlertChannel alertChannel = ChannelStorage.getChannel(userId);
                // No channel is cached under this user id, so a new one is created and linked into
                // the local channels.
                if (alertChannel == null) {
                    alertChannel = PushChannelApi.createPushChannel(context, userId, registrationId);
                    addUserToChannels(context, alertChannel.getId());
                }
                else {
                    // The current registration id is set before the update, and the channel
                    // returned by the server replaces the cached one.
                    alertChannel.setRegistrationId(registrationId);
                    alertChannel = PushChannelApi.updatePushChannel(context, userId, alertChannel);
                }
                storeChannel(context, userId, alertChannel);
            }
        }
        return registered;
    }

    /**
     * Every stored channel's alert channel id list is replaced by a one-element list holding the
     * new id, so earlier ids are dropped; with three stored channels, all three end up holding
     * only that id.
     */
    private void addUserToChannels(Context context, String alertChannelId) {
        Vector<String> channelIds = ChannelStorage2.getChannelIds(context);
        // alert channel id list set in every existing channel
        List<String> alertChannelIds = new ArrayList<>();
        alertChannelIds.add(alertChannelId);

        // update existing channels and add the new alertChannelId
        for (String channelId : channelIds) {

            // get channel from local storage
            Channel2 channel = ChannelStorage2.getChannel(context, channelId);
            if (channel != null) {

                // add alert channel id and update this channel
                channel.setAlertChannelIds(alertChannelIds);

                // update local entry
                ChannelStorage2.saveChannel(context, channel.getId(), channel);
            }
        }
    }

    /**
     * Caches the channel in the preferences under the user id, then calls replaceChannels with a
     * one-element list, which leaves this channel as the only row in the channel database.
     */
    private void storeChannel(Context context, String userId, AlertChannel channel) {
        // pushChannelStorage
        ChannelStorage.putChannel(userId, channel);
        // channel database
        List<AlertChannel> channels = new ArrayList<>();
        channels.add(channel);
        ChannelStorage.replaceChannels(context, channels);
    }
}
