/*
 * Reads a push payload whose keys carry a "data." prefix and turns it into the notification's tap
 * action and body text. The static block points the key names shared with Subscription2 at the
 * prefixed keys. getAction and getText then switch on the type parsed by the base constructor.
 */
package de.talnolor.notification.push;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;

import java.util.Map;

class DataSubscription extends Subscription2  {
    static {
        // Runs when the class is initialized, which happens before the first constructor call, so
        // the base constructor's parsing already reads these prefixed keys.
        sidKey = "data.sid";
        typeKey = "data.stype";
        messageKey = "data.message";
        noSoundKey = "data.nosound";
    }

    protected DataSubscription(Context context, Map<String, String> data) throws Exception {
        super(context, data);
    }

    @Override
    protected String getAction() {
        // Types 0 and 3 each choose between the details screen and the message list from their own
        // setting; types 4 and 5 fall through to null.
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
        }

        return null;
    }

    @Override
    protected String getText() {
        // Types 0 and 3 prefer the sent message; if it is absent, origin and destination are
        // formatted into the connection text, so a payload with only those two keys still gets a
        // body.
        switch (type) {
            case 0: // CONNECTION
            case 3:
                String text = data.get(messageKey);

                if (text == null) {
                    String from = data.get("data.origin");
                    String to = data.get("data.destination");

                    text = String.format(context.getString(R.string.haf_push_noti_text_con), from, to);
                }

                return text;
            case 1: // RSS
                return String.format(context.getString(R.string.haf_push_noti_text_rss), data.get("data.feed"));
            case 2: // LINE
                return String.format(context.getString(R.string.haf_push_noti_text_line), data.get("data.text"));
        }

        // Reached only for types 4 and 5, because the base constructor rejects types outside 0..5.
        return "";
    }
}
