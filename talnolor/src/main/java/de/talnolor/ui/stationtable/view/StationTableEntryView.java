/*
 * Shows one stop entry as a row: a fixed-width time view, the line name with direction and
 * optional stop name, the platform, and an optional icon button, with a messages text below.
 * setEntry fills every part from one choice of arrival or departure, falling back to whichever
 * side has a scheduled time, and also builds the messages text. isExpandable and setExpanded both
 * read that text, so they depend on setEntry having run for the current entry. The right button is
 * configured separately through its icon, description and listener setters.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Message2;
import de.talnolor.data.Message3;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopEntry;
import de.talnolor.ui.stationtable.adapter.ExpandState;
import de.talnolor.ui.stationtable.adapter.RowState;
import de.talnolor.ui.view.ExpandableView;
import de.talnolor.ui.view.StopTimeView;

/**
 * Row of a station table: time, line, direction and platform of one entry, with a button that
 * shows the entry's messages below it.
 */
public class StationTableEntryView extends ExpandableView {

    /**
     * Expand state shared by all rows of the table.
     */
    public ExpandState expandState;
    /**
     * Display mode shared by all rows of the table.
     */
    public RowState groupState;

    private StopTimeView timeView;
    private TextView lineText;
    private TextView directionText;
    private TextView stationText;
    private TextView platformText;
    /**
     * Hidden until setRightCommandButtonIcon gets an icon other than -1.
     */
    private ImageButton rightCommandButton;
    private TextView messagesText;
    /**
     * Entry last passed to setEntry; buildMessages reads it.
     */
    private StopEntry entry;
    /**
     * Set by setupForFlightInfoTable and never cleared; picks the gate label for platforms.
     */
    private boolean flightInfo = false;

    public StationTableEntryView(Context context) {
        super(context);
        init();
    }

    public StationTableEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        setPadding(padding, padding / 2, padding / 2, padding / 2);

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        timeView = new StopTimeView(getContext());
        // The minimum width keeps the time column the same across rows; with a content padding of
        // 16 px it is 112 px, and the messages indent depends on it.
        timeView.setMinWidth(padding * 7);
        row.addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        lineText = new TextView(getContext());
        lineText.setTypeface(Typeface.DEFAULT_BOLD);
        lineText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        directionText = new TextView(getContext());
        directionText.setMaxLines(2);
        directionText.setEllipsize(TextUtils.TruncateAt.END);
        stationText = new TextView(getContext());
        stationText.setVisibility(View.GONE);
        texts.addView(lineText);
        texts.addView(directionText);
        texts.addView(stationText);
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        platformText = new TextView(getContext());
        platformText.setPadding(0, 0, padding / 2, 0);
        row.addView(platformText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightCommandButton = new ImageButton(getContext());
        // A colour value of 0 is fully transparent, so only the icon is drawn.
        rightCommandButton.setBackgroundColor(0);
        rightCommandButton.setVisibility(View.GONE);
        row.addView(rightCommandButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        messagesText = new TextView(getContext());
        // The left indent of eight paddings is the time column's minimum width (seven) plus the
        // text column's left padding (one), so messages start under the line name: 128 px for a 16
        // px padding. This lines up only while the time view stays at its minimum width.
        messagesText.setPadding(padding * 7 + padding, padding / 2, padding, 0);
        messagesText.setVisibility(View.GONE);
        addView(messagesText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Flight information boards call the platform a gate.
     */
    public void setupForFlightInfoTable() {
        // Affects only later setEntry calls; rows already filled keep their platform label.
        flightInfo = true;
    }

    /**
     * Shows an entry.
     *
     * @param entry            the entry
     * @param arrival          whether the arrival (else the departure) is shown; an entry without
     *                         a time for that direction shows the other one
     * @param detailed         whether real-time times are shown
     * @param differentStation whether the entry lies at another stop than the requested one, whose
     *                         name is shown then
     */
    public void setEntry(StopEntry entry, boolean arrival, boolean detailed, boolean differentStation) {
        // Kept for buildMessages, which reads the messages from this entry.
        this.entry = entry;
        // Holds the times, platforms and location used below.
        ProductInfo stop = entry.getStop();
        boolean departure = !arrival;
        // Falls back to the side that has a schedule: with arrival false, a departure time of -1
        // and an arrival time of 600, the row shows the arrival time, the origin and the arrival
        // platform.
        if (departure && stop.getDepScheduledTime() < 0 && stop.getArrScheduledTime() >= 0) {
            departure = false;
        } else if (!departure && stop.getArrScheduledTime() < 0 && stop.getDepScheduledTime() >= 0) {
            departure = true;
        }

        // The delay part of the time is shown only in detailed mode.
        timeView.setShowDelay(detailed);
        timeView.setStop(stop, departure);

        String name = !TextUtils.isEmpty(entry.getShortName()) ? entry.getShortName() : entry.getName();
        lineText.setText(name);

        String direction = departure
                ? (!TextUtils.isEmpty(entry.getDirection()) ? entry.getDirection() : entry.getDestination())
                : entry.getOrigin();
        directionText.setText(direction);
        // An empty direction hides its line, so a reused row keeps no blank second line.
        directionText.setVisibility(TextUtils.isEmpty(direction) ? View.GONE : View.VISIBLE);

        if (differentStation && stop.getLocation() != null) {
            stationText.setText(stop.getLocation().getName());
            stationText.setVisibility(View.VISIBLE);
        } else {
            stationText.setVisibility(View.GONE);
        }

        // Platform and its change flag come from the same side as the time.
        String platform = departure ? stop.getDepPlatform() : stop.getArrPlatform();
        boolean platformChanged = departure ? stop.isDepPlatformChanged() : stop.isArrPlatformChanged();
        if (!TextUtils.isEmpty(platform)) {
            // The resource string is formatted with the platform as its argument.
            platformText.setText(getContext().getString(flightInfo ? R.string.haf_gate : R.string.haf_platform, platform));
            // A changed platform gets a fixed colour; otherwise the colour is copied from the line
            // text, which also resets a reused row.
            platformText.setTextColor(platformChanged ? 0xFFD32F2F : lineText.getCurrentTextColor());
            platformText.setVisibility(View.VISIBLE);
        } else {
            platformText.setVisibility(View.GONE);
        }

        // Rebuilt on every call, so isExpandable follows the current entry.
        messagesText.setText(buildMessages());
        // Joins the time view's description, the line name, and the direction and platform label
        // each only when not empty.
        setContentDescription(timeView.getContentDescription() + ", " + name
                + (TextUtils.isEmpty(direction) ? "" : ", " + direction)
                + (TextUtils.isEmpty(platform) ? "" : ", " + platformText.getText()));
    }

    /**
     * Only entries that are also Message3 carry messages; all others give an empty text. Each
     * message gives its long text, or its short text when the long one is empty; null messages and
     * empty texts are skipped, and lines are separated by single newlines with none at the end.
     * Example: null, then (long "", short "Delay"), then (long "Works", short "W") give
     * "Delay\nWorks".
     */
    private CharSequence buildMessages() {
        if (!(entry instanceof Message3)) {
            return "";
        }
        Message3 messages = (Message3) entry;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < messages.getMessageCount(); i++) {
            Message2 message = messages.getMessage(i);
            if (message == null) {
                continue;
            }
            String line = !TextUtils.isEmpty(message.getLongText()) ? message.getLongText() : message.getShortText();
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
        return text;
    }

    /**
     * Whether the entry has messages to show below it.
     */
    public boolean isExpandable() {
        // True exactly when buildMessages produced some text for the current entry.
        return messagesText.getText().length() > 0;
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Expanding an entry without messages keeps the text hidden.
        messagesText.setVisibility(expanded && isExpandable() ? View.VISIBLE : View.GONE);
    }

    /**
     * Icon of the button at the right; -1 hides the button.
     */
    public void setRightCommandButtonIcon(int iconRes) {
        // -1 hides the button; any other value is loaded as an image resource and shows it.
        if (iconRes == -1) {
            rightCommandButton.setVisibility(View.GONE);
        } else {
            rightCommandButton.setImageResource(iconRes);
            rightCommandButton.setVisibility(View.VISIBLE);
        }
    }

    public void setRightCommandButtonDescription(String description) {
        rightCommandButton.setContentDescription(description);
    }

    public void setRightCommandButtonListener(View.OnClickListener listener) {
        rightCommandButton.setOnClickListener(listener);
    }
}
