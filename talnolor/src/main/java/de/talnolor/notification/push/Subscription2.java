/*
 * Parses the raw push payload into a typed subscription that PushNotifier can route. create picks
 * the key naming scheme from a setting, and each subclass's static block fills the shared static
 * key names. The constructor parses the sid as the notification id and the type, rejecting bad
 * input with a checked Exception. Subclasses supply the tap action and the body text.
 */
package de.talnolor.notification.push;

import android.content.Context;

import de.talnolor.app.AppSettings;

import java.util.Map;

abstract class Subscription2 {
    /**
     * Static and shared by both subclasses; they are assigned only in the subclasses' static
     * initializers.
     */
    protected static String sidKey;
    protected static String typeKey;
    protected static String messageKey;
    protected static String noSoundKey;

    static Subscription2 create(Context context, Map<String, String> data) throws Exception {
        if (AppSettings.getInstance().isPushEnableHci()) {
            return new PlainSubscription(context, data);
        } else {
            return new DataSubscription(context, data);
        }
    }

    protected Context context;
    protected Map<String, String> data;
    protected int type;

    private int notificationId;

    /**
     * Sets up data before parsing because both parse methods read from it; an id failure is thrown
     * before the type is looked at.
     */
    protected Subscription2(Context context, Map<String, String> data) throws Exception {
        this.context = context;
        this.data = data;

        parseNotificationId();
        parseType();
    }

    private void parseNotificationId() throws Exception {
        try {
            // A missing sid key passes null to parseInt, which throws NumberFormatException and
            // ends up as the same "Invalid Subscription ID" message.
            notificationId = Integer.parseInt(data.get(sidKey));
        } catch (NumberFormatException nfe) {
            throw new Exception("Invalid Subscription ID: " + data.get(sidKey));
        }
    }

    private void parseType() throws Exception {
        try {
            type = Integer.parseInt(data.get(typeKey));

            // For example, a type of "7" parses but fails this check; that plain Exception is not
            // caught below and propagates as "Unknown Subscription Type: 7".
            if (type < 0 || type > 5) {
                throw new Exception("Unknown Subscription Type: " + type);
            }
        } catch (NumberFormatException nfe) {
            throw new Exception("Invalid Subscription Type: " + data.get(typeKey));
        }
    }

    /**
     * Returns the raw string form, while getNotificationId returns the parsed number of the same
     * key.
     */
    String getSid() {
        return data.get(sidKey);
    }

    int getType() {
        return type;
    }

    int getNotificationId() {
        return notificationId;
    }

    boolean isSoundAllowed() {
        // Only the exact value "1" turns sound off; a missing key or any other value leaves it on.
        return !"1".equals(data.get(noSoundKey));
    }

    int getDefaults() {
        // 7 = sound, vibration and lights; 4 = lights only
        if (AppSettings.getInstance().getBoolean("FORCE_CLOUD_LOGIN", false)) {
            if (!isSoundAllowed()) {
                return 4;
            }
        }

        return 7;
    }

    protected abstract String getAction();
    protected abstract String getText();
}
