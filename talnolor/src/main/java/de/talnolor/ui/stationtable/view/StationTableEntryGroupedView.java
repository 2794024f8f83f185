/*
 * Lays out one row for several stop entries of the same line: a bold line name with a one-line
 * direction, an optional stop name, and a horizontal strip of time labels. init builds the fixed
 * child views once per instance, and setEntries fills them from the first entry and rebuilds the
 * time strip on every call, so a row can be reused for another group. The selected entry's time is
 * bold, and entries failing the product filter are drawn at 40% opacity. The same texts are joined
 * into the row's content description.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.StopEntry;
import de.talnolor.utils.StopEntryHelper;
import de.talnolor.utils.TalnolorTextFormatter;

import java.util.List;

/**
 * Row of a grouped station table: the line and direction of a group of entries and their times
 * side by side. The current entry is emphasised; entries that do not pass the filter are dimmed.
 */
public class StationTableEntryGroupedView extends LinearLayout {

    /**
     * Bold line name; setEntries reads its text back to start the content description.
     */
    protected TextView lineText;
    protected TextView directionText;
    protected TextView stationText;
    /**
     * Emptied and refilled with one TextView per shown time on every setEntries call.
     */
    protected LinearLayout timesLayout;

    public StationTableEntryGroupedView(Context context) {
        super(context);
        init();
    }

    public StationTableEntryGroupedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StationTableEntryGroupedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the view tree once: the head row with line and direction, the hidden stop line, and
     * the times strip. Vertical padding is half the horizontal, so a content padding of 16 px
     * gives 16 px left and right and 8 px top and bottom.
     */
    private void init() {
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        setPadding(padding, padding / 2, padding, padding / 2);

        LinearLayout head = new LinearLayout(getContext());
        head.setOrientation(HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);
        lineText = new TextView(getContext());
        lineText.setTypeface(Typeface.DEFAULT_BOLD);
        lineText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        head.addView(lineText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        directionText = new TextView(getContext());
        directionText.setSingleLine(true);
        directionText.setEllipsize(TextUtils.TruncateAt.END);
        directionText.setPadding(padding, 0, 0, 0);
        // Width 0 with weight 1 gives the direction all the space left beside the line name, so a
        // long direction is cut with an ellipsis instead of pushing the line name aside.
        head.addView(directionText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        stationText = new TextView(getContext());
        stationText.setVisibility(View.GONE);
        addView(stationText);

        timesLayout = new LinearLayout(getContext());
        timesLayout.setOrientation(HORIZONTAL);
        addView(timesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows a group of entries of one line.
     *
     * @param entries          the entries, in time order
     * @param arrival          whether arrival (else departure) times are shown
     * @param detailed         whether real-time times are shown
     * @param selectIndex      index of the entry to emphasise, or -1
     * @param filter           product mask; entries outside it are dimmed
     * @param differentStation whether the entries lie at another stop than the requested one
     */
    public void setEntries(List<StopEntry> entries, boolean arrival, boolean detailed, int selectIndex, int filter,
                           boolean differentStation) {
        // Clears the previous group's times first, so a reused row never keeps old labels, also
        // when the new list is empty.
        timesLayout.removeAllViews();
        // A null or empty group blanks line and direction and hides the stop line, and adds no
        // times.
        if (entries == null || entries.isEmpty()) {
            lineText.setText(null);
            directionText.setText(null);
            stationText.setVisibility(View.GONE);
            return;
        }
        StopEntry first = entries.get(0);
        // The short name is preferred; an empty or null one falls back to the full name.
        lineText.setText(!TextUtils.isEmpty(first.getShortName()) ? first.getShortName() : first.getName());
        // Arrival rows name where the vehicle comes from; departure rows name the direction, or
        // the destination when there is no direction text. The result may still be null.
        String direction = arrival ? first.getOrigin()
                : (!TextUtils.isEmpty(first.getDirection()) ? first.getDirection() : first.getDestination());
        directionText.setText(direction);
        // Only the first entry decides which stop name is shown for the whole group.
        showStation(first, differentStation);

        int spacing = getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        // The description begins with line and direction, a null direction giving an empty part,
        // e.g. "S1, Airport" or "S1, ".
        StringBuilder description = new StringBuilder(lineText.getText()).append(", ").append(direction == null ? "" : direction);
        for (int i = 0; i < entries.size(); i++) {
            StopEntry entry = entries.get(i);
            // A negative time means the entry has no time for the chosen side; it then gets no
            // label and is left out of the description.
            int time = StopEntryHelper.getTime(entry, arrival, detailed);
            if (time < 0) {
                continue;
            }
            TextView timeText = new TextView(getContext());
            String text = TalnolorTextFormatter.formatMinutesOfDay(getContext(), time, true);
            timeText.setText(text);
            timeText.setPadding(0, 0, spacing, 0);
            // selectIndex counts positions in the full list, skipped entries included, so -1 or an
            // index past the end emphasises nothing.
            if (i == selectIndex) {
                timeText.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (!StopEntryHelper.matchesFilter(entry, filter, arrival)) {
                // Dimmed entries are still shown and still read out in the description.
                timeText.setAlpha(0.4f);
            }
            timesLayout.addView(timeText);
            description.append(", ").append(text);
        }
        // Set after the loop so it lists exactly the times shown, e.g. "S1, Airport, t1, t2" for
        // two entries with times.
        setContentDescription(description);
    }

    /**
     * The stop name appears only when the caller flags another stop and the entry has a stop with
     * a location; any missing link hides the line instead of failing.
     */
    protected void showStation(StopEntry entry, boolean differentStation) {
        if (differentStation && entry.getStop() != null && entry.getStop().getLocation() != null) {
            stationText.setText(entry.getStop().getLocation().getName());
            stationText.setVisibility(View.VISIBLE);
        } else {
            stationText.setVisibility(View.GONE);
        }
    }
}
