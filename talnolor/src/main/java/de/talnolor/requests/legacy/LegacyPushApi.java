/*
 * Wraps each push-server operation as one static method. The method fills a Hashtable of
 * parameters, sends it through call, and then either reads one field of the JSON answer ("id" or
 * "result") or wraps the whole answer in a result object. Type 2 and type 3 subscriptions share
 * the channel parameters built by channelParams. Key-based and line-based calls carry uid and key
 * instead.
 */
package de.talnolor.requests.legacy;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.ConfigException;
import de.talnolor.app.RequestException;
import de.talnolor.data.Channel2;
import de.talnolor.data.DateTime;
import de.talnolor.data.PushChannelInfo;
import de.talnolor.data.legacy.LegacyChannel;
import de.talnolor.data.legacy.LegacyChannelResult;
import de.talnolor.net.CancelToken;
import de.talnolor.net.ConnectionFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The legacy (CMI) push interface. Every call is a GET of the server configured as URL_PUSH_SERVER
 * with the parameter "method" and the call's parameters; the server answers a JSON object. An
 * answer with an "error" other than 0 fails with a ConfigException carrying that code and the
 * "errorText"; a failed transfer fails with code -1.
 */
public class LegacyPushApi {

    /**
     * Returns the subscription id from the answer, or null when the server sends none. journeyId
     * and line are sent only when set.
     */
    public static String sendType3Push(Context context, CancelToken token, String uid, String registrationId, LegacyChannel channel)
            throws ConfigException, JSONException {
        Hashtable<String, String> params = channelParams(uid, registrationId, channel);
        params.put("type", "3");
        putIfSet(params, "journeyId", channel.getJourneyId());
        putIfSet(params, "line", channel.getLineName());
        return call(token, "subscribe", params).optString("id", null);
    }

    public static String sendType2Push(Context context, CancelToken token, String uid, String registrationId, LegacyChannel channel)
            throws ConfigException, JSONException {
        Hashtable<String, String> params = channelParams(uid, registrationId, channel);
        params.put("type", "2");
        // The reconstruction context goes along only when the channel has a connection and that
        // connection has one.
        if (channel.getConnection() != null) {
            putIfSet(params, "ctxRecon", channel.getConnection().getReconstructionContext());
        }
        return call(token, "subscribe", params).optString("id", null);
    }

    public static String removeType3Push(CancelToken token, String uid, String id) throws ConfigException, JSONException {
        // Both removals share remove and differ only in the type they send.
        return remove(token, uid, id, 3);
    }

    public static String removeType2Push(CancelToken token, String uid, String id) throws ConfigException, JSONException {
        return remove(token, uid, id, 2);
    }

    /**
     * The channels (type 2 subscriptions) of the user, of one service or, with an empty service id,
     * of all.
     */
    public static LegacyChannelResult getType2Channels(Context context, CancelToken token, String uid, String serviceId)
            throws ConfigException, JSONException {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("uid", uid);
        params.put("type", "2");
        // A null service id is sent as an empty string, so the put does not fail.
        params.put("serviceId", serviceId != null ? serviceId : "");
        return new LegacyChannelResult(call(token, "channels", params));
    }

    /**
     * The journey subscriptions (type 3) of the user, of one service or, with an empty service id,
     * of all.
     */
    public static LegacyChannelResult getType3Channels(Context context, CancelToken token, String uid, String serviceId)
            throws ConfigException, JSONException {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("uid", uid);
        params.put("type", "3");
        params.put("serviceId", serviceId != null ? serviceId : "");
        return new LegacyChannelResult(call(token, "channels", params));
    }

    /**
     * Registers the device. The entries are sent along; on success they are replaced by the
     * "channels" object of the answer.
     */
    public static boolean sendCmiPush(Context context, CancelToken cancelToken, String token, String uid, Hashtable<String, String> pairs)
            throws ConfigException, JSONException {
        // The caller's entries go into a new table, so pairs stays untouched if the call throws.
        // uid, regId and platform overwrite any entries of the same names.
        Hashtable<String, String> params = new Hashtable<String, String>(pairs);
        params.put("uid", uid);
        // A missing token is sent as an empty regId, because Hashtable takes no null values.
        params.put("regId", token != null ? token : "");
        params.put("platform", "android");
        JSONObject answer = call(cancelToken, "register", params);
        JSONObject channels = answer.optJSONObject("channels");
        // Without a "channels" object, pairs keeps the entries that were sent. Example: the answer
        // {"channels":{"a":"1"}} leaves pairs holding only a=1.
        if (channels != null) {
            pairs.clear();
            Iterator<String> keys = channels.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                pairs.put(key, channels.getString(key));
            }
        }
        // Success is always reported as true; every failure arrives as an exception.
        return true;
    }

    public static String sendLegacyPushWithKey(Context context, CancelToken cancelToken, String deviceId, String registrationId, String apiKey)
            throws ConfigException, JSONException {
        Hashtable<String, String> params = new Hashtable<String, String>();
        // Hashtable rejects null values, so deviceId, registrationId and apiKey must be set here;
        // optional values go through putIfSet.
        params.put("uid", deviceId);
        params.put("regId", registrationId);
        params.put("key", apiKey);
        return call(cancelToken, "subscribeKey", params).optString("id", null);
    }

    public static String sendLegacyLinePush(Context context, CancelToken cancelToken, String deviceId, String registrationId, String apiKey,
                                            String line, String direction) throws ConfigException, JSONException {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("uid", deviceId);
        params.put("regId", registrationId);
        params.put("key", apiKey);
        putIfSet(params, "line", line);
        putIfSet(params, "direction", direction);
        return call(cancelToken, "subscribeLine", params).optString("id", null);
    }

    public static String removeLegacyPushWithKey(CancelToken cancelToken, String deviceId, String apiKey) throws ConfigException, JSONException {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("uid", deviceId);
        params.put("key", apiKey);
        // Returns the server's "result", or an empty string when the answer has none.
        return call(cancelToken, "unsubscribeKey", params).optString("result", "");
    }

    public static String removeLegacyLinePush(CancelToken cancelToken, String deviceId, String apiKey) throws ConfigException, JSONException {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("uid", deviceId);
        params.put("key", apiKey);
        return call(cancelToken, "unsubscribeLine", params).optString("result", "");
    }

    public static void sendLegacyPushSetting(CancelToken cancelToken, String deviceId, String apiKey, boolean pause, boolean withId)
            throws ConfigException, JSONException {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("uid", deviceId);
        params.put("key", apiKey);
        // Both flags are sent as "1" or "0". The answer is used only for its error check in call.
        params.put("pause", pause ? "1" : "0");
        params.put("withId", withId ? "1" : "0");
        call(cancelToken, "setting", params);
    }

    /**
     * The stored line subscriptions of the device.
     */
    public static PushChannelInfo getLegacyChannelInfo(CancelToken cancelToken, String deviceId, String apiKey)
            throws ConfigException, JSONException {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("uid", deviceId);
        // A null key is sent as an empty string instead of failing the put.
        params.put("key", apiKey != null ? apiKey : "");
        return new PushChannelInfo(call(cancelToken, "lines", params));
    }

    private static String remove(CancelToken token, String uid, String id, int type) throws ConfigException, JSONException {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("uid", uid);
        params.put("id", id);
        // The type goes as its decimal text, "2" or "3" from the callers.
        params.put("type", String.valueOf(type));
        return call(token, "unsubscribe", params).optString("result", "");
    }

    private static Hashtable<String, String> channelParams(String uid, String registrationId, Channel2 channel) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        // uid and registrationId are required, since Hashtable.put throws NullPointerException on
        // null. name, from and to are optional.
        params.put("uid", uid);
        params.put("regId", registrationId);
        putIfSet(params, "name", channel.getName());
        putIfSet(params, "from", channel.getFromName());
        putIfSet(params, "to", channel.getToName());
        boolean[] weekdays = channel.getWeekdays();
        if (weekdays != null) {
            StringBuilder days = new StringBuilder();
            // One character per weekday entry, in array order. Example: {true, false, true}
            // becomes "101".
            for (boolean day : weekdays) {
                days.append(day ? '1' : '0');
            }
            params.put("weekdays", days.toString());
        }
        // Times are written with DateTime.toKey; a null time leaves its key out.
        putTime(params, "begin", channel.getEarliestDeparture());
        putTime(params, "end", channel.getLatestDeparture());
        // The alarm index is always sent, as decimal text.
        params.put("alarm", String.valueOf(channel.getAlarmIndex()));
        return params;
    }

    private static void putTime(Hashtable<String, String> params, String key, DateTime time) {
        if (time != null) {
            params.put(key, time.toKey());
        }
    }

    /**
     * Skipping null keeps optional values out of the request, since Hashtable would throw on them.
     */
    private static void putIfSet(Hashtable<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    private static JSONObject call(CancelToken token, String method, Map<String, String> params) throws ConfigException, JSONException {
        Context context = token.getContext();
        // The server address is looked up on every call. A null or empty address fails before any
        // request, with the not-set-up message.
        String server = AppConfig.getInstance().getStringOrNull("URL_PUSH_SERVER");
        if (server == null || server.length() == 0) {
            throw new ConfigException(-4, context.getString(R.string.haf_error_push_not_set_up));
        }
        ConnectionFactory factory = new ConnectionFactory(server, null);
        factory.setContext(context);
        // "method" goes in first. The call's parameters follow in Hashtable iteration order, which
        // is unspecified.
        factory.addParameter("method", method);
        for (Map.Entry<String, String> param : params.entrySet()) {
            factory.addParameter(param.getKey(), param.getValue());
        }
        String text;
        try {
            // The response bytes are decoded as UTF-8. A failed download keeps its error message
            // in the ConfigException.
            text = new String(token.download(factory.buildUrl()), "UTF-8");
        } catch (RequestException e) {
            throw new ConfigException(-1, e.getErrorMessage());
        } catch (UnsupportedEncodingException e) {
            throw new ConfigException(-1, e.getMessage());
        }
        // An answer that is not a JSON object throws JSONException to the caller.
        JSONObject answer = new JSONObject(text);
        // A missing "error" counts as 0, which means success. Example: {"error":5,"errorText":"x"}
        // throws ConfigException(5, "x"); without errorText, the push error title string is used.
        int error = answer.optInt("error", 0);
        if (error != 0) {
            throw new ConfigException(error, answer.optString("errorText", context.getString(R.string.haf_error_push_title)));
        }
        return answer;
    }
}
