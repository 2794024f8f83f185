/*
 * Formats push-notification schedules as text and shows subscription feedback. describeSchedule
 * picks a reference time, names the repeated weekdays through matchOrEmpty, appends a time and an
 * end time or location, and ends with the alert channel names from describeChannels.
 * formatInterval routes a generic Channel to it. The two show methods use a Toast or an
 * AlertDialog on the UI thread, and toChannelFlags maps a schedule type to a single bit.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.data.AlertChannel;
import de.talnolor.data.Channel;
import de.talnolor.data.Channel2;
import de.talnolor.data.DateTime;
import de.talnolor.notification.storage.ChannelStorage;

import java.util.List;

public class PushNotificationHelper {


    /**
     * The schedule of an interval push channel as describeSchedule writes it; empty for a channel
     * without schedule.
     */
    public static String formatInterval(Context ctx, Channel channel) {
        // A channel that is not a Channel2 gives an empty string, and so does null, since
        // instanceof is false for null.
        return channel instanceof Channel2 ? describeSchedule(ctx, (Channel2) channel) : "";
    }

    public static String describeSchedule(Context ctx, Channel2 mi) {
        DateTime din = null;
        String rep = "";

        // An explicit scheduled time wins; otherwise the time is the connection's date plus its
        // departure time; with neither, only the channel text is returned.
        if (mi.getScheduledTime() != null) {
            din = mi.getScheduledTime();
        } else if (mi.getConnection() != null) {
            din = DateTime.of(mi.getConnection().getDate().getDate(), mi.getConnection().getDepartureTime());
        } else {
            return describeChannels(ctx, mi);
        }

        // snd needs at least seven entries, because matchOrEmpty compares it at every index of the
        // seven-entry patterns; its indices also pick the short weekday names.
        boolean[] snd = mi.getWeekdays();

        String[] dinArr = ctx.getResources().getStringArray(R.array.haf_push_weekdays_text_short_array);

        boolean[] mondayToFriday = new boolean[]{true, true, true, true, true, false, false};
        boolean[] everyDay = new boolean[]{true, true, true, true, true, true, true};

        // Each matchOrEmpty call only tests while rep is still empty, so the first exact match
        // wins; flags true, true, true, true, true, false, false give the Monday-to-Friday text,
        // and the every-day test then leaves it unchanged.
        rep = matchOrEmpty(rep, snd, mondayToFriday, ctx.getResources().getString(R.string.haf_push_repeat_short_monday_to_friday));
        rep = matchOrEmpty(rep, snd, everyDay, ctx.getResources().getString(R.string.haf_push_repeat_short_every_day));
        if (rep.length() == 0) {
            // With no exact pattern, the set days are listed by short name and joined with ", ";
            // flags set at indices 0 and 2 give the first and third names.
            for (int i = 0; i < snd.length; i++) {
                if (snd[i]) {
                    rep = rep + (rep.length() == 0 ? "" : ", ") + dinArr[i];
                }
            }
        }
        // No repeated day at all is shown as the schedule's date in NORMAL style.
        if (rep.length() == 0) rep = TalnolorTextFormatter.formatDateWithStyle(ctx, din, true, DateFormatStyle.NORMAL);
        rep = rep + ", " + TalnolorTextFormatter.formatDateTime(ctx, din);

        // A connection with a positive duration adds an end time, computed as start time plus
        // duration; otherwise the location name is appended if a location exists.
        if (mi.getConnection() != null && mi.getConnection().getDuration() > 0) {
            rep = rep + "-" + TalnolorTextFormatter.formatDateTime(ctx, new DateTime(din.getTime() + mi.getConnection().getDuration()));
        } else {
            if (mi.getLocation() != null) {
                rep = rep + ", " + mi.getLocation().getName();
            }
        }

        // The channel text is appended with no separator; it is empty unless channel management is
        // enabled and the schedule has channel ids.
        rep = rep + describeChannels(ctx, mi);

        return rep;
    }

    /**
     * describe the alert channels of a schedule
     */
    private static String describeChannels(Context ctx, Channel2 mi) {
        if (AppSettings.getInstance().isPushEnableChannelManagement() &&
                mi.getChannelIds() != null &&
                mi.getChannelIds().size() > 0) {
            String res = "";
            // Channel names are looked up in storage for the stored ids, joined with ", ", and
            // placed into the active-channel resource string.
            List<AlertChannel> channelList = ChannelStorage.getChannelsByIds(ctx, mi.getChannelIds());
            for (int i = 0; i < channelList.size(); i++) {
                res += (i == 0 ? "" : ", ") + channelList.get(i).getName();
            }
            return ctx.getResources().getString(R.string.haf_push_active_channel, res);
        } else {
            return "";
        }
    }

    /**
     * Returns rep unchanged when it already holds text; otherwise returns output if snd equals
     * match at every index of match, and an empty string on the first difference.
     */
    private static String matchOrEmpty(String rep, boolean[] snd, boolean[] match, String output) {
        if (rep.length() == 0) {
            rep = output;
            for (int i = 0; i < match.length; i++) {
                if (match[i] != snd[i]) {
                    rep = "";
                    break;
                }
            }
        }
        return rep;
    }

    /**
     * use confirmation dialog or Toast to report missing data while parsing schedule notification
     * @param ctx
     * @param isFullyIllegal true to report with a Toast instead of a dialog
     */
    @UiThread
    public static void showMissingDataMessage(Context ctx, boolean isFullyIllegal) {
        int messageId = R.string.haf_error_push_missing_data;

        if (isFullyIllegal) {
            Toast.makeText(ctx, messageId, Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(messageId);
            builder.setPositiveButton(R.string.haf_ok, null);
            builder.show();
        }
    }

    /**
     * Tells whether a subscription was saved on the server.
     */
    @UiThread
    public static void showSubscriptionResult(Context ctx, boolean success) {
        Toast.makeText(ctx, success ? R.string.haf_push_subscription_saved : R.string.haf_push_subscription_failed,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Each known type sets one bit: 1 sets bit 2 (value 4), 2 sets bit 0 (1), 3 sets bit 1 (2),
     * and 4 sets bit 3 (8); a null schedule or any other type gives 0.
     */
    public static int toChannelFlags(Channel2 schedule) {
        int res = 0;
        if (schedule != null) {
            switch (schedule.getType()) {
                case 1:
                    res |= 1 << 2;
                    break;
                case 2:
                    res |= 1 << 0;
                    break;
                case 3:
                    res |= 1 << 1;
                    break;
                case 4:
                    res |= 1 << 3;
                    break;
            }
        }
        return res;
    }
}
