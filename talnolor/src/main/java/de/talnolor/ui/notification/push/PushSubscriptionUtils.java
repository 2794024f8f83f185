/*
 * Builds and reads the check box lists of the push subscription screen and writes its summary
 * texts. The add methods inflate one box per weekday, monitor flag or stored channel and append it
 * to a caller's vector; the save and read methods later pair boxes with data by position, so each
 * vector must keep the order the boxes were added in. The monitor type picks the weekday layout
 * and the flag resource arrays. Flag and channel boxes can share updateSaveButtonState through
 * listeners.
 */
package de.talnolor.ui.notification.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.AlertChannel;
import de.talnolor.data.Channel2;
import de.talnolor.data.PushDetailsType;
import de.talnolor.notification.storage.ChannelStorage;
import de.talnolor.ui.view.ComplexButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

class PushSubscriptionUtils {

    /**
     * Enables the button when at least one box in the vector is checked and disables it otherwise,
     * so an empty vector gives a disabled button; a null button is skipped.
     */
    static void updateSaveButtonState(Vector<CheckBox> checkBoxes, Button saveButton) {
        boolean enabled = false;
        for (CheckBox cb : checkBoxes) {
            if (cb.isChecked()) {
                enabled = true;
                break;
            }
        }
        if (saveButton != null) {
            saveButton.setEnabled(enabled);
        }
    }

    /**
     * Monitor type 3 gets plain weekday boxes; every other type gets boxes labelled with counts
     * and disabled where the count is zero.
     */
    static void addWeekdayCheckboxes(Context context, LinearLayout container, Channel2 subscription,
            Vector<CheckBox> checkboxes) {
        if (subscription.getMonitorType() == 3) {
            addPlainWeekdayCheckboxes(context, container, subscription, checkboxes);
        }
        else {
            addWeekdayCheckboxesWithCounts(context, container, subscription, checkboxes);
        }
    }

    private static void addWeekdayCheckboxesWithCounts(Context context, LinearLayout container, Channel2 subscription,
            Vector<CheckBox> checkboxes) {
        String[] weekdayNames = context.getResources().getStringArray(R.array.haf_push_weekdays_text_array);
        int[] weekdayCounts = subscription.getWeekdayCounts();
        boolean[] weekdayChecks = subscription.getWeekdayChecks();

        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < weekdayChecks.length; i++) {
            String weekdayNumberText = weekdayNames[i];
            // Unless the config flag PUSH_NO_WEEKDAY_BRACKETS is true, the label gets the count in
            // brackets, e.g. a count of 3 appends " (3)".
            if (!AppConfig.getInstance().getBoolean("PUSH_NO_WEEKDAY_BRACKETS", false)) {
                weekdayNumberText += " (" + weekdayCounts[i] + ")";
            }
            CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.haf_view_push_checkbox_item, container, false);
            checkBox.setText(weekdayNumberText);
            checkBox.setChecked(weekdayChecks[i]);
            // A weekday with count 0 still shows its stored check but cannot be toggled.
            checkBox.setEnabled(weekdayCounts[i] > 0);
            checkboxes.addElement(checkBox);

            container.addView(checkBox);

        }
    }

    /**
     * Same loop without counts: every box stays enabled and carries the bare weekday name.
     */
    private static void addPlainWeekdayCheckboxes(Context context, LinearLayout container, Channel2 subscription,
            Vector<CheckBox> checkboxes) {
        String[] weekdayNames = context.getResources().getStringArray(R.array.haf_push_weekdays_text_array);
        boolean[] weekdayChecks = subscription.getWeekdayChecks();

        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < weekdayChecks.length; i++) {
            CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.haf_view_push_checkbox_item, container, false);
            checkBox.setText(weekdayNames[i]);
            checkBox.setChecked(weekdayChecks[i]);
            checkboxes.addElement(checkBox);

            container.addView(checkBox);
        }
    }

    /**
     * Adds one box per flag key of the subscription's monitor type, checked when the subscription
     * already has that flag.
     */
    static void addMonitorFlagCheckboxes(Context context, LinearLayout container, Channel2 subscription,
            Vector<CheckBox> checkboxes, Button saveButton) {
        // monitor flags
        String[] checkboxTitles = new String[0];
        String[] checkboxKeys = new String[0];

        // Type 1 uses the journey arrays, 2 the connection arrays and 3 the interval arrays; any
        // other type keeps both arrays empty and adds no boxes. Titles and keys must be parallel,
        // since index i of one labels index i of the other.
        if (subscription.getMonitorType() == 1) {
            checkboxTitles = context.getResources().getStringArray(R.array.haf_push_monitorflags_text_journey_array);
            checkboxKeys = context.getResources().getStringArray(R.array.haf_push_monitorflags_flags_journey_array);
        }
        else if (subscription.getMonitorType() == 2) {
            checkboxTitles = context.getResources().getStringArray(R.array.haf_push_monitorflags_text_connection_array);
            checkboxKeys = context.getResources().getStringArray(R.array.haf_push_monitorflags_flags_connection_array);
        }
        else if (subscription.getMonitorType() == 3) {
            checkboxTitles = context.getResources().getStringArray(R.array.haf_push_monitorflags_text_interval_array);
            checkboxKeys = context.getResources().getStringArray(R.array.haf_push_monitorflags_flags_interval_array);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < checkboxTitles.length; i++) {
            CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.haf_view_push_checkbox_item, container, false);
            checkBox.setText(checkboxTitles[i]);
            // setChecked runs before any listener is attached, so restoring the stored state does
            // not touch the save button.
            checkBox.setChecked(subscription.hasMonitorFlag(checkboxKeys[i]));
            if (container != null) {
                container.addView(checkBox);
            }
            checkboxes.addElement(checkBox);

            // The listener holds the same vector, so boxes added after it still count when it
            // recomputes the save button; it is only attached when the config reports push flags.
            if (AppConfig.getInstance().hasPushFlags()) {
                checkBox.setOnCheckedChangeListener(new MonitorFlagCheckListener(checkboxes, saveButton));
            }
        }
    }

    /**
     * Adds one box per stored channel in storage order, checked when its id is among the
     * subscription's ids and enabled only where isChannelAvailable allows.
     */
    static void addChannelCheckboxes(Context context, LinearLayout container, Channel2 subscription,
            Vector<CheckBox> checkboxes, Button saveButton) {
        LayoutInflater inflater = LayoutInflater.from(context);
        List<AlertChannel> channels = ChannelStorage.getAllChannels(context);
        List<String> subscriptionChannelIds = subscription.getChannelIds();

        for (int i = 0; i < channels.size(); i++) {
            AlertChannel channel = channels.get(i);
            CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.haf_view_push_checkbox_item, container, false);
            checkBox.setText(channel.getName());
            checkBox.setChecked(subscriptionChannelIds.contains(channel.getId()));
            checkBox.setEnabled(isChannelAvailable(subscription, channel));
            if (container != null) {
                container.addView(checkBox);
            }
            checkboxes.addElement(checkBox);

            // Attached only when the config reports push channels; the listener shares the whole
            // vector, so toggling any channel box re-checks every box in it.
            if (AppConfig.getInstance().hasPushChannels()) {
                checkBox.setOnCheckedChangeListener(
                        new ChannelCheckListener(checkboxes, saveButton));
            }
        }
    }

    /**
     * A channel is available only for monitor type 1, and then when it lists no subscription types
     * or lists DETAILS_JOURNEY; any other type returns false, which disables its channel box.
     */
    static boolean isChannelAvailable(Channel2 subscription, AlertChannel channel) {
        if (subscription.getMonitorType() == 1) {
            List<PushDetailsType> channelDetailsTypes = channel.getSubscriptionTypes();
            if (channelDetailsTypes.size() == 0) {
                return true;
            }

            for (PushDetailsType channelDetailsType : channelDetailsTypes) {
                if (channelDetailsType == PushDetailsType.DETAILS_JOURNEY) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * True when the monitor type maps to a non-empty key array; types other than 1, 2 and 3 give
     * false.
     */
    static boolean hasMonitorFlags(Context context, int monitorType) {
        String[] checkboxKeys = getMonitorFlagKeys(context, monitorType);
        return checkboxKeys.length > 0;
    }

    private static String[] getMonitorFlagKeys(Context context, int monitorType) {
        String[] checkboxKeys = new String[0];
        if (monitorType == 1) {
            checkboxKeys = context.getResources().getStringArray(R.array.haf_push_monitorflags_flags_journey_array);
        }
        else if (monitorType == 2) {
            checkboxKeys = context.getResources().getStringArray(R.array.haf_push_monitorflags_flags_connection_array);
        }
        else if (monitorType == 3) {
            checkboxKeys = context.getResources().getStringArray(R.array.haf_push_monitorflags_flags_interval_array);
        }
        return checkboxKeys;
    }

    static boolean hasAnyMonitorFlagSet(Context context, Channel2 subscription) {
        boolean hasMonitorFlags = false;
        String[] checkboxKeys = getMonitorFlagKeys(context, subscription.getMonitorType());
        for (String key : checkboxKeys) {
            if (subscription.hasMonitorFlag(key)) {
                hasMonitorFlags = true;
                break;
            }
        }
        return hasMonitorFlags;
    }

    /**
     * Box i is paired with key i, so the vector must begin with the flag boxes from
     * addMonitorFlagCheckboxes for the same monitor type; every key is either set or cleared.
     */
    static void saveMonitorFlags(Context context, Channel2 subscription, Vector<CheckBox> checkBoxes) {
        String[] checkboxKeys = getMonitorFlagKeys(context, subscription.getMonitorType());
        for (int i = 0; i < checkboxKeys.length; i++) {
            if (checkBoxes.get(i).isChecked()) {
                subscription.setMonitorFlag(checkboxKeys[i]);
            } else {
                subscription.clearMonitorFlag(checkboxKeys[i]);
            }
        }
    }

    /**
     * Rebuilds the id list from scratch by pairing box i with the i-th stored channel, so the
     * vector must begin with the boxes from addChannelCheckboxes and storage order must be
     * unchanged; unchecked channels drop out.
     */
    static void saveChannels(Context context, Channel2 subscription, Vector<CheckBox> checkBoxes) {
        List<AlertChannel> channels = ChannelStorage.getAllChannels(context);
        List<String> newSelectedChannelIds = new ArrayList<String>();
        for (int i = 0; i < channels.size(); i++) {
            AlertChannel channel = channels.get(i);
            if (checkBoxes.get(i).isChecked()) {
                newSelectedChannelIds.add(channel.getId());
            }
        }
        subscription.setChannelIds(newSelectedChannelIds);
    }

    /**
     * Joins the names of the subscription's channel ids with ", " in id order, e.g. names A and B
     * give "A, B"; no ids give an empty summary.
     */
    static void updateChannelSummary(Context context, Channel2 subscription, ComplexButton channelButton) {
        List<String> channelIds = subscription.getChannelIds();
        String summary = "";
        for (int i = 0; i < channelIds.size(); i++) {
            String channelId = channelIds.get(i);
            String channelName = getChannelName(context, channelId);
            // The test looks at the text built so far, so an id whose name resolves to "" adds
            // nothing, and if it comes first the next name starts without a comma.
            if (summary.length() == 0) {
                summary += channelName;
            } else {
                summary += ", " + channelName;
            }
        }
        channelButton.setSummaryText(summary);
    }

    /**
     * Reloads the stored channels on every lookup and returns the first match's name, or "" when
     * no channel has the id.
     */
    private static String getChannelName(Context context, String channelId) {
        List<AlertChannel> channels = ChannelStorage.getAllChannels(context);
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getId().equals(channelId)) {
                return channels.get(i).getName();
            }
        }
        return "";
    }

    /**
     * Uses the first non-empty result of: the Monday-to-Friday text, the every-day text, the short
     * names of the checked days, then the never text.
     */
    static void updateRepeatSummary(Context context, Channel2 subscription, ComplexButton button) {

        boolean[] repeats = subscription.getWeekdayChecks();

        String summary = "";

        String[] weekdayNamesShort = context.getResources().getStringArray(R.array.haf_push_weekdays_text_short_array);

        // Mo-Fr
        boolean[] weekdays = new boolean[]{true, true, true, true, true, false, false};
        // Only an exact match counts: true at indexes 0 to 4 and false at 5 and 6 gives the
        // Monday-to-Friday text, while also checking index 5 matches neither pattern and falls to
        // the list of names.
        if (summary.length() == 0) {
            summary += selectIfSameWeekdays(weekdays, repeats,
                    context.getResources().getString(R.string.haf_push_repeat_short_monday_to_friday));
        }

        weekdays = new boolean[]{true, true, true, true, true, true, true};
        if (summary.length() == 0) {
            summary += selectIfSameWeekdays(weekdays, repeats,
                    context.getResources().getString(R.string.haf_push_repeat_short_every_day));
        }

        // Tags einzeln anzeigen
        if (summary.length() == 0) {
            // Example: checks only at indexes 0 and 2 give the short names at those indexes joined
            // by ", "; the short name array must be at least as long as repeats.
            for (int i = 0; i < repeats.length; i++) {
                if (repeats[i]) {
                    summary += (summary.length() == 0 ? "" : ", ");
                    summary += weekdayNamesShort[i];
                }
            }
        }

        // Nie
        if (summary.length() == 0) {
            summary += context.getString(R.string.haf_push_repeat_never);
        }

        button.setSummaryText(summary);
    }

    /**
     * Returns weekdayName when each position of existingRepeats equals the same position in
     * repeats, else ""; repeats must be at least as long, here seven.
     */
    private static String selectIfSameWeekdays(boolean[] existingRepeats, boolean[] repeats, String weekdayName) {

        boolean same = true;
        for (int i = 0; i < existingRepeats.length; i++) {
            if (existingRepeats[i] != repeats[i]) {
                same = false;
                break;
            }
        }
        if (same) {
            return weekdayName;
        }
        else {
            return "";
        }
    }


    /**
     * Reads the first seven boxes in the order the weekday add methods appended them; the vector
     * needs at least seven boxes, and any beyond seven are ignored.
     */
    static boolean[] readWeekdayChecks(Vector<CheckBox> checkBoxes) {
        boolean[] checks = new boolean[7];
        for (int i = 0; i < 7; i++) {
            checks[i] = checkBoxes.get(i).isChecked();
        }

        return checks;
    }
}
