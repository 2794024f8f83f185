/*
 * Reads a push payload with unprefixed keys and turns it into the notification's tap action and
 * body text. The static block points the key names shared with Subscription2 at the unprefixed
 * keys, and getAction and getText switch on the parsed type.
 */
package de.talnolor.notification.push;

import android.content.Context;

import de.talnolor.app.AppSettings;

import java.util.Map;

class PlainSubscription extends Subscription2  {
    static {
        // Assigned when this class is initialized, before the base constructor reads sidKey and
        // typeKey.
        sidKey = "sid";
        typeKey = "type";
        messageKey = "message";
        noSoundKey = "nosound";
    }

    protected PlainSubscription(Context context, Map<String, String> data) throws Exception {
        super(context, data);
    }

    @Override
    protected String getAction() {
        switch (type) {
            case 0: // CONNECTION
                return AppSettings.getInstance().isEnablePushListOpensDetails() ?
                        "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS"
                        : "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES";
            case 1: // RSS
                return "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION";
            case 2: // LINE
                return "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION";
            case 3:
                return AppSettings.getInstance().isEnablePushListIntervalOpensOverview() ?
                        "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS"
                        : "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES";
            // Unlike the data variant, types 4 and 5 get an action here, and both open the
            // subscription message list.
            case 4:
                return "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES";
            case 5:
                return "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES";
        }

        return null;
    }

    @Override
    protected String getText() {
        // The body is the raw message value, so it is null when the payload has no message key.
        return data.get(messageKey);
    }
}
