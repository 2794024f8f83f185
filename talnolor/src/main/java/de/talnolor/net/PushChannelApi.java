/*
 * Routes push subscription and push channel requests either to the HCI subscription request
 * builder or to the legacy push API, choosing the path on each call from
 * AppSettings.isPushEnableHci. Each HCI call follows the same order: get a
 * SubscriptionRequestBuilder from RequestBuilders, build an HCIRequest, run it through a new
 * RequestExecutor, then hand the HCIResult to that same builder's result parser. Several methods
 * first check a push or line push setting and throw ConfigException before any request is sent.
 * Channel creation, update and listing also branch on DataConverter.getVersion against 1.18, and
 * use local data below it. The class has no fields; settings, registration and stored channels are
 * read afresh from AppSettings, PushRegistrar and ChannelStorage on each call.
 */
package de.talnolor.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.app.ConfigException;
import de.talnolor.app.RequestException;
import de.talnolor.data.AlertChannel;
import de.talnolor.data.Channel2;
import de.talnolor.data.ChannelResult;
import de.talnolor.data.DeviceAlertChannel;
import de.talnolor.data.PushChannelInfo;
import de.talnolor.data.PushDetailsType;
import de.talnolor.data.PushPlatform;
import de.talnolor.data.legacy.LegacyChannel;
import de.talnolor.data.legacy.LegacyChannelResult;
import de.talnolor.data.connection.DataConverter;
import de.talnolor.requests.legacy.LegacyPushApi;
import de.talnolor.requests.locate.RequestBuilders;
import de.talnolor.requests.locate.RequestExecutor;
import de.talnolor.hci.connection.SubscriptionRequestBuilder;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.notification.registration.PushRegistrar;
import de.talnolor.notification.storage.ChannelStorage;
import de.talnolor.utils.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;

/**
 * Push subscription and push channel requests, via HCI or the legacy CMI interface.
 */
public class PushChannelApi {

    /**
     * Sends a type 2 or type 3 push, or creates the push subscription via HCI.
     */
    public static String sendPushMessage(Context context, CancelToken token, Channel2 channel)
            throws ConfigException, JSONException, RequestException {

        // Passes a value with every bit set, whereas getEnabledDetailTypes checks the single bits
        // 1, 2, 4, 8 and 16. Code -4 means push is not set up, and -3 means it is not registered.
        if (!AppSettings.getInstance().isPushEnabledFor(Integer.MAX_VALUE)) {
            throw new ConfigException(-4,
                    context.getResources().getString(R.string.haf_error_push_not_set_up));
        }

        // Registration is checked before any request, on both the HCI and the legacy path.
        if (!PushRegistrar.instance().isRegisteredOnServer(context)) {
            throw new ConfigException(-3,
                    context.getString(R.string.haf_error_push_reg_title));
        }

        // The user id is read once here and passed both to the HCI builder and to the legacy
        // calls, so it must be resolved before the path is chosen.
        String uid = PushRegistrar.instance().getUserId(context);

        // The HCI flag is read only after both configuration checks, so a caller gets the same
        // ConfigException codes whichever path is configured.
        if (AppSettings.getInstance().isPushEnableHci()) {
            // The subscription ids of the channel are resolved to locally stored alert channels,
            // and these are handed to the builder together with the channel itself.
            List<AlertChannel> alertChannels =
                    ChannelStorage.getChannelsByIds(context, channel.getSubscriptionIds());

            SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
            // On the HCI path the channel must be a PushSubscription, or the cast throws
            // ClassCastException.
            HCIRequest hciRequest = builder.createPushSubscription(uid, (de.talnolor.data.PushSubscription) channel, alertChannels);
            RequestExecutor executor = new RequestExecutor(context);
            // No RequestCallback is passed, so nothing is reported through a callback; the caller
            // sees only the return value or whatever execute throws.
            HCIResult hciResult = executor.execute(token, hciRequest, null);
            // The parser belongs to the same builder that built the request, and its subscription
            // id string becomes the method's return value.
            return builder.getResultParser().parseSubscrId(hciResult);
        } else {
            // The legacy path also needs a non-empty registration id and accepts only types 2 and
            // 3 with a LegacyChannel.
            String registrationId = PushRegistrar.instance().getRegistrationId(context);
            if (TextUtils.isEmpty(registrationId)) {
                throw new ConfigException(-3,
                        context.getString(R.string.haf_error_push_reg_title));
            }
            if (channel.getType() == 3) {
                // For types 3 and 2 the channel must be a LegacyChannel, or the cast throws
                // ClassCastException after the registration checks have already passed.
                return LegacyPushApi.sendType3Push(context, token, uid, registrationId, (LegacyChannel) channel);
            } else if (channel.getType() == 2) {
                return LegacyPushApi.sendType2Push(context, token, uid, registrationId, (LegacyChannel) channel);
            } else {
                // Any other type, for example 1 or -1, fails here only after the enabled check,
                // the server registration check and the registration id check have all passed.
                throw new IllegalArgumentException("Push Type not supported");
            }
        }
    }

    /**
     * Removes a push connection.
     */
    public static String sendPushToken(Context context, CancelToken token, String uid, String subscriptionId, int type)
            throws ConfigException, JSONException, RequestException {
        if (!AppSettings.getInstance().isPushEnabledFor(Integer.MAX_VALUE)) {
            throw new ConfigException(-4,
                    context.getResources().getString(R.string.haf_error_push_not_set_up));
        }

        // On the HCI path, type is ignored and the subscription is deleted by uid and subscriptionId.
        if (AppSettings.getInstance().isPushEnableHci()) {
            SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
            // The HCI delete request is built from uid and subscriptionId, and the result is read
            // with parseDeleteSubscrId and returned as a string.
            HCIRequest hciRequest = builder.deleteSubscription(uid, subscriptionId);
            RequestExecutor executor = new RequestExecutor(context);
            HCIResult hciResult = executor.execute(token, hciRequest, null);
            return builder.getResultParser().parseDeleteSubscrId(hciResult);
        }

        // The legacy path accepts only types 2 and 3.
        if (type == 3) {
            // The legacy removal calls take neither a context nor a registration id, unlike the
            // legacy send calls in sendPushMessage, and no registration check runs first.
            return LegacyPushApi.removeType3Push(token, uid, subscriptionId);
        } else if (type == 2) {
            return LegacyPushApi.removeType2Push(token, uid, subscriptionId);
        } else {
            throw new IllegalArgumentException("Push Type not supported with CMI");
        }
    }

    /**
     * Requests the push channels of a device.
     */
    public static ChannelResult getPushChannelForType(Context context, CancelToken token, String uid,
            Vector<String> serviceId, int type) throws ConfigException, JSONException, RequestException {

        if (!AppSettings.getInstance().isPushEnabledFor(Integer.MAX_VALUE)) {
            throw new ConfigException(-4,
                    context.getResources().getString(R.string.haf_error_push_not_set_up));
        }

        // On the HCI path, type is ignored. A locally stored channel for uid is required, and it
        // fails with -4 when none exists.
        if (AppSettings.getInstance().isPushEnableHci()) {
            // The stored channel is looked up by uid alone, without a context, and its id is then
            // passed with uid and the whole serviceId vector to the search request.
            AlertChannel alertChannel = ChannelStorage.getChannel(uid);
            if (alertChannel == null) {
                throw new ConfigException(-4,
                        context.getResources().getString(R.string.haf_error_push_not_set_up));
            }

            SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
            HCIRequest hciRequest = builder.searchSubscriptions(uid, alertChannel.getId(), serviceId);
            RequestExecutor executor = new RequestExecutor(context);
            HCIResult hciResult = executor.execute(token, hciRequest, null);
            return builder.getResultParser().createSubscrResult(hciResult);
        }

        // Type -1 asks with an empty service id and adds the subscription entry only when push is
        // available. Types 2 and 3 use only the first service id, so an empty vector throws.
        if (type == -1) {
            LegacyChannelResult legacyChannelResult =
                    LegacyPushApi.getType2Channels(context, token, uid, "");
            // isPushAvailable is a separate setting from the isPushEnabledFor check at the top, so
            // the type 3 lookup can be skipped even though that check passed.
            if (AppSettings.getInstance().isPushAvailable()) {
                // The type 3 result is added as an entry to the type 2 result object, and that
                // object is returned as the combined channel result.
                legacyChannelResult
                        .addEntry(LegacyPushApi.getType3Channels(context, token, uid, ""));
            }
            return legacyChannelResult;
        } else if (type == 2) {
            // Only element 0 is used and further service ids are ignored; Vector.get reports the
            // empty case as ArrayIndexOutOfBoundsException, which is not among the declared
            // exceptions.
            return LegacyPushApi.getType2Channels(context, token, uid, serviceId.get(0));
        } else if (type == 3) {
            return LegacyPushApi.getType3Channels(context, token, uid, serviceId.get(0));
        } else {
            throw new IllegalArgumentException("Type not supported");
        }
    }

    /**
     * Returns the legacy API's boolean unchanged; unlike the other legacy paths in this class, no
     * push enabled setting and no registration is checked before the call.
     */
    public static boolean sendCmiPush(Context context, CancelToken cancelToken, String token, String uid,
            Hashtable<String, String> pairs) throws Exception {
        // Only the legacy CMI interface is supported, so the HCI setting makes this throw.
        if (AppSettings.getInstance().isPushEnableHci()) {
            throw new Exception("Only supported with CMI push");
        }

        return LegacyPushApi.sendCmiPush(context, cancelToken, token, uid, pairs);
    }

    /**
     * Sends a createUser request for uid and returns the string that parseUserId reads from the
     * result; only the HCI setting is checked, not the push enabled flags or registration.
     */
    public static String getPushDetails(Context context, String uid) throws Exception {
        if (!AppSettings.getInstance().isPushEnableHci()) {
            throw new Exception("Only supported with HCI push");
        }

        SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
        HCIRequest hciRequest = builder.createUser(uid);
        RequestExecutor executor = new RequestExecutor(context);
        // Uses a new cancel token, so the caller cannot cancel this request.
        HCIResult hciResult =
                executor.execute(Cipher.create(context), hciRequest, null);
        return builder.getResultParser().parseUserId(hciResult);
    }

    /**
     * Builds an updateUser request from deviceSecret and uid; a different parsed string yields
     * false, while any exception from the request or parser propagates unwrapped, unlike in
     * createPushChannel.
     */
    public static boolean verifyPushChannel(Context context, String deviceSecret, String uid)
            throws Exception {
        if (!AppSettings.getInstance().isPushEnableHci()) {
            throw new Exception("Only supported with HCI push");
        }

        SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
        HCIRequest hciRequest = builder.updateUser(deviceSecret, uid);
        RequestExecutor executor = new RequestExecutor(context);
        HCIResult hciResult =
                executor.execute(Cipher.create(context), hciRequest, null);
        // Verification succeeds only when the server echoes exactly the given device secret.
        boolean equals = builder.getResultParser().parseUserId(hciResult).equals(deviceSecret);
        return equals;
    }

    /**
     * The returned channel is built locally or parsed from the server depending on the version; in
     * both cases its detail types come from getEnabledDetailTypes at call time.
     */
    @NonNull
    public static AlertChannel createPushChannel(Context context, String uid, String name) throws Exception {
        if (!AppSettings.getInstance().isPushEnableHci()) {
            throw new Exception("Push channels only supported with HCI push");
        }
        
        AlertChannel alertChannel;
        // Below version 1.18 the channel is built locally from the device id and no request is
        // sent. From 1.18 on, the server creates it and any failure is wrapped with the cause
        // kept.
        if (DataConverter.getVersion() < 1.18) {
            // uid is not used on this branch; the channel is keyed by the device id from
            // DeviceUtils and carries the given name, the Android platform and the currently
            // enabled detail types.
            alertChannel =  new DeviceAlertChannel(
                    DeviceUtils.getDeviceId(context, false),
                    "Android",
                    name,
                    true,
                    PushPlatform.ANDROID,
                    getEnabledDetailTypes(),
                    "",
                    new ArrayList<>());
        } else {
            // The try also covers getting the builder, so a failure at any step, request or parse,
            // reaches the caller as the same message with the original exception as cause.
            try {
                SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
                HCIRequest hciRequest = builder.unsupportedPushDetailsRequest(uid, name, getEnabledDetailTypes());
                RequestExecutor executor = new RequestExecutor(context);
                HCIResult hciResult = executor.execute(Cipher.create(context), hciRequest, null);
                alertChannel = builder.getResultParser().getSubscrEntry(hciResult);
            } catch (Exception e) {
                throw new Exception("Push channel creation failed", e);
            }
        }

        return alertChannel;
    }

    /**
     * Builds a new list on every call, one PushDetailsType per enabled flag in the order 1, 2, 4,
     * 8, 16; for example, with only flags 1 and 8 enabled it holds DETAILS_CONNECTION then
     * STATISTICS_REGION, and it is empty when no flag is enabled.
     */
    @NonNull
    private static List<PushDetailsType> getEnabledDetailTypes() {
        final List<PushDetailsType> pushDetailsTypes = new ArrayList<>();
        AppSettings appSettings = AppSettings.getInstance();

        if (appSettings.isPushEnabledFor(1)) {
            pushDetailsTypes.add(PushDetailsType.DETAILS_CONNECTION);
        }

        if (appSettings.isPushEnabledFor(2)) {
            pushDetailsTypes.add(PushDetailsType.DETAILS_INTERVAL);
        }

        if (appSettings.isPushEnabledFor(4)) {
            pushDetailsTypes.add(PushDetailsType.DETAILS_JOURNEY);
        }

        // The order of these checks fixes the order of the list, so the sequence sent to the
        // server or stored in a local channel follows the flag values.
        if (appSettings.isPushEnabledFor(8)) {
            pushDetailsTypes.add(PushDetailsType.STATISTICS_REGION);
        }

        if (appSettings.isPushEnabledFor(16)) {
            pushDetailsTypes.add(PushDetailsType.FEED_RSS);
        }
        return pushDetailsTypes;
    }

    /**
     * The passed object is changed in place by setDetailsTypes; from 1.18 on, a new entry parsed
     * from the server is returned instead, so the returned channel, not the argument, holds the
     * server's version.
     */
    @NonNull
    public static AlertChannel updatePushChannel(Context context, String uid, AlertChannel alertChannel) throws Exception {
        if (!AppSettings.getInstance().isPushEnableHci()) {
            throw new Exception("Push channels only supported with HCI push");
        }

        // Detail types are refreshed before the version check, so below 1.18 only the local object
        // changes and it is returned as is.
        alertChannel.setDetailsTypes(getEnabledDetailTypes());

        // This condition is the exact complement of the one in createPushChannel and
        // listPushChannels, so all three methods switch to server requests at the same version.
        if (!(DataConverter.getVersion() < 1.18)) {
            try {
                SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
                HCIRequest hciRequest = builder.unsupportedChannelRequest(uid, alertChannel);
                RequestExecutor executor = new RequestExecutor(context);
                HCIResult hciResult = executor.execute(Cipher.create(context), hciRequest, null);
                alertChannel = builder.getResultParser().getSubscrEntry(hciResult);
            } catch (Exception e) {
                throw new Exception("Push channel update failed", e);
            }
        }
        return alertChannel;
    }

    /**
     * The success flag is what hasSubscrSupport reads from the result; any exception inside the
     * try, including one from getting the builder, is wrapped with its cause kept.
     */
    public static boolean deletePushChannel(Context context, String uid, String channelId) throws Exception {
        if (!AppSettings.getInstance().isPushEnableHci()) {
            throw new Exception("Push channels only supported with HCI push");
        }

        try {
            SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
            HCIRequest hciRequest = builder.unsupportedRequest(uid, channelId);
            RequestExecutor executor = new RequestExecutor(context);
            HCIResult hciResult = executor.execute(Cipher.create(context), hciRequest, null);
            boolean success = builder.getResultParser().hasSubscrSupport(hciResult);
            return success;
        } catch (Exception e) {
            throw new Exception("Push channel deletion failed", e);
        }
    }

    @NonNull
    public static List<AlertChannel> listPushChannels(Context context, String uid) throws Exception {
        if (!AppSettings.getInstance().isPushEnableHci()) {
            throw new Exception("Push channels only supported with HCI push");
        }

        List<AlertChannel> channelList;
        // Below 1.18 the list comes from local storage, not from the server.
        if (DataConverter.getVersion() < 1.18) {
            // Local storage is read with the context only, so uid has no effect below 1.18 and the
            // list reflects channels stored on this device.
            channelList = ChannelStorage.getAllChannels(context);
        } else {
            try {
                SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
                HCIRequest hciRequest = builder.unsupportedUserRequest(uid);
                RequestExecutor executor = new RequestExecutor(context);
                HCIResult hciResult = executor.execute(Cipher.create(context), hciRequest, null);
                channelList = builder.getResultParser().getSubscrEntries(hciResult);
            } catch (Exception e) {
                throw new Exception("Push channel list request failed", e);
            }
        }
        return channelList;
    }

    /**
     * There is no version check here, so the request is sent whatever DataConverter.getVersion
     * returns, and the parser's keys are returned as strings.
     */
    @NonNull
    public static List<String> listPushSubscriptionIds(Context context, String uid) throws Exception {
        if (!AppSettings.getInstance().isPushEnableHci()) {
            throw new Exception("Only supported with HCI push");
        }

        try {
            SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
            HCIRequest hciRequest = builder.unimplementedRequest(uid);
            RequestExecutor executor = new RequestExecutor(context);
            HCIResult hciResult = executor.execute(Cipher.create(context), hciRequest, null);
            List<String> channelList = builder.getResultParser().getSubscrKeys(hciResult);
            return channelList;
        } catch (Exception e) {
            throw new Exception("Push subscription ID list request failed", e);
        }
    }

    @NonNull
    public static List<Channel2> getPushSubscriptions(Context context, String uid, List<String> ids) throws Exception {
        if (!AppSettings.getInstance().isPushEnableHci()) {
            throw new Exception("Only supported with HCI push");
        }

        // A null or empty id list returns an empty list without a request.
        if (ids == null || ids.size() == 0) {
            // Collections.emptyList returns an immutable list, so a caller that passed no ids
            // cannot add to the result; the HCI setting is still checked before this shortcut.
            return Collections.emptyList();
        }

        try {
            SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
            HCIRequest hciRequest = builder.unimplementedListRequest(uid, ids);
            RequestExecutor executor = new RequestExecutor(context);
            HCIResult hciResult = executor.execute(Cipher.create(context), hciRequest, null);
            List<Channel2> subscriptionList = builder.getResultParser().getSubscrNotices(hciResult);
            return subscriptionList;
        } catch (Exception e) {
            // This wrap message is the same as in listPushSubscriptionIds, so only the attached
            // cause tells the two failures apart in logs.
            throw new Exception("Push subscription ID list request failed", e);
        }
    }

    /**
     * Unlike sendPushMessage, the registration id comes from the caller and is only checked for
     * emptiness; the server registration state in PushRegistrar is not consulted.
     */
    public static String sendPushWithKey(Context context, CancelToken cancelToken, String deviceid, String registrationid, String apikey) throws ConfigException, JSONException, RequestException {
        // Gated on flag 16 only, not on the all-bits value used elsewhere.
        if (!AppSettings.getInstance().isPushEnabledFor(16)) {
            throw new ConfigException(-4,
                    context.getResources().getString(R.string.haf_error_push_not_set_up));
        }

        if (TextUtils.isEmpty(registrationid)) {
            throw new ConfigException(-3,
                    context.getResources().getString(R.string.haf_error_push_reg_title));
        }

        if (AppSettings.getInstance().isPushEnableHci()) {
            SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
            // The HCI subscription is created from device id, registration id and api key, and the
            // result is read with parseSubscrId as in sendPushMessage.
            HCIRequest hciRequest = builder.createSubscription(deviceid, registrationid, apikey);
            RequestExecutor executor = new RequestExecutor(context);
            HCIResult hciResult = executor.execute(cancelToken, hciRequest, null);
            return builder.getResultParser().parseSubscrId(hciResult);
        } else {
            return LegacyPushApi.sendLegacyPushWithKey(context, cancelToken, deviceid, registrationid, apikey);
        }
    }

    /**
     * Checks run in the order line push setting, registration id, HCI setting; for example, with
     * HCI on and an empty registration id, the caller gets ConfigException -3 rather than
     * IllegalArgumentException.
     */
    public static String sendLinePush(Context context, CancelToken cancelToken, String deviceid, String registrationid, String apikey, String line, String direction) throws ConfigException, JSONException {
        // Line push works only with the legacy interface. With HCI enabled it still runs both
        // checks before throwing IllegalArgumentException.
        if (!AppSettings.getInstance().isEnableLinePush()) {
            throw new ConfigException(-4,
                    context.getResources().getString(R.string.haf_error_push_not_set_up));
        }

        if (TextUtils.isEmpty(registrationid)) {
            throw new ConfigException(-3,
                    context.getResources().getString(R.string.haf_error_push_reg_title));
        }

        if (AppSettings.getInstance().isPushEnableHci()) {
            throw new IllegalArgumentException("Line push not possible with this hci version");
        }

        return LegacyPushApi.sendLegacyLinePush(context, cancelToken, deviceid, registrationid, apikey, line, direction);
    }

    /**
     * Gated on flag 16 like sendPushWithKey but needs no registration id; on the HCI path deviceid
     * and apikey fill the two arguments that sendPushToken fills with uid and subscriptionId.
     */
    public static String sendPushRequestByKey(Context context, CancelToken cancelToken, String deviceid, String apikey) throws ConfigException, JSONException, RequestException {
        if (!AppSettings.getInstance().isPushEnabledFor(16)) {
            throw new ConfigException(-4,
                    context.getResources().getString(R.string.haf_error_push_not_set_up));
        }

        // Deletes the subscription keyed by deviceid and apikey on the HCI path.
        if (AppSettings.getInstance().isPushEnableHci()) {
            SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
            HCIRequest hciRequest = builder.deleteSubscription(deviceid, apikey);
            RequestExecutor executor = new RequestExecutor(context);
            HCIResult hciResult = executor.execute(cancelToken, hciRequest, null);
            return builder.getResultParser().parseDeleteSubscrId(hciResult);
        } else {
            return LegacyPushApi.removeLegacyPushWithKey(cancelToken, deviceid, apikey);
        }
    }

    /**
     * Needs the line push setting but neither flag 16 nor any registration id, so it can run in
     * configurations where sendPushRequestByKey would throw -4.
     */
    public static String sendPushRequestAlt(Context context, CancelToken cancelToken, String deviceid, String apikey) throws ConfigException, JSONException, RequestException {
        if (!AppSettings.getInstance().isEnableLinePush()) {
            throw new ConfigException(-4,
                    context.getResources().getString(R.string.haf_error_push_not_set_up));
        }

        // Same HCI request as sendPushRequestByKey, but gated by the line push setting and using a
        // different legacy call.
        if (AppSettings.getInstance().isPushEnableHci()) {
            SubscriptionRequestBuilder builder = RequestBuilders.subscriptionRequestBuilder(context);
            HCIRequest hciRequest = builder.deleteSubscription(deviceid, apikey);
            RequestExecutor executor = new RequestExecutor(context);
            HCIResult hciResult = executor.execute(cancelToken, hciRequest, null);
            return builder.getResultParser().parseDeleteSubscrId(hciResult);
        } else {
            return LegacyPushApi.removeLegacyLinePush(cancelToken, deviceid, apikey);
        }
    }

    /**
     * Returns nothing on both paths, so a caller cannot tell from the result whether the legacy
     * setting was sent or the HCI path skipped it.
     */
    public static void sendPushSetting(Context context, CancelToken cancelToken, String deviceid, String apikey, boolean isPause,
                                       boolean isFootball) throws ConfigException, JSONException, RequestException {
        if (!AppSettings.getInstance().isPushEnabledFor(Integer.MAX_VALUE)) {
            throw new ConfigException(-4,
                    context.getResources().getString(R.string.haf_error_push_not_set_up));
        }

        // With HCI enabled this does nothing after the enabled check.
        if (!AppSettings.getInstance().isPushEnableHci()) {
            LegacyPushApi.sendLegacyPushSetting(cancelToken, deviceid, apikey, isPause, isFootball);
        }
    }

    public static PushChannelInfo getPushChannelInfo(Context context, CancelToken cancelToken, String deviceid, String apikey) throws ConfigException, JSONException {
        if (!AppSettings.getInstance().isEnableLinePush()) {
            throw new ConfigException(-4,
                    context.getResources().getString(R.string.haf_error_push_not_set_up));
        }

        // With HCI enabled no channel info is available, so null is returned.
        if (AppSettings.getInstance().isPushEnableHci()) {
            return null;
        } else {
            // The legacy lookup needs no context, only the cancel token, device id and api key,
            // and its result is returned unchanged.
            return LegacyPushApi.getLegacyChannelInfo(cancelToken, deviceid, apikey);
        }
    }

}
