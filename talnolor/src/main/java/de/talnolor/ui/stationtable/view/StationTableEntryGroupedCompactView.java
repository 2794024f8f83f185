package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.StopEntry;
import de.talnolor.utils.StopEntryHelper;
import de.talnolor.utils.TalnolorTextFormatter;

import java.util.List;

/**
 * Compact grouped row, e.g. of the nearby departures: the line, its direction and the next times
 * from a point in time on, optionally with their platforms.
 */
public class StationTableEntryGroupedCompactView extends StationTableEntryGroupedView {

    public StationTableEntryGroupedCompactView(Context context) {
        super(context);
    }

    public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows a group of entries of one line.
     *
     * @param entries          the entries, in time order
     * @param departure        whether departure (else arrival) times are shown
     * @param showPlatform     whether each time gets its platform
     * @param timeWidth        width of a time in characters, so the times of all rows line up
     * @param now              entries before this time are left out
     * @param differentStation whether the entries lie at another stop than the requested one
     */
    public void setEntries(List<StopEntry> entries, boolean departure, boolean showPlatform, int timeWidth, DateTime now,
                           boolean differentStation) {
        timesLayout.removeAllViews();
        if (entries == null || entries.isEmpty()) {
            lineText.setText(null);
            directionText.setText(null);
            return;
        }
        boolean arrival = !departure;
        StopEntry first = entries.get(0);
        lineText.setText(!TextUtils.isEmpty(first.getShortName()) ? first.getShortName() : first.getName());
        String direction = arrival ? first.getOrigin()
                : (!TextUtils.isEmpty(first.getDirection()) ? first.getDirection() : first.getDestination());
        directionText.setText(direction);
        showStation(first, differentStation);

        int spacing = getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        StringBuilder description = new StringBuilder(lineText.getText()).append(", ").append(direction == null ? "" : direction);
        boolean firstShown = true;
        for (StopEntry entry : entries) {
            DateTime time = StopEntryHelper.getDateTime(entry, arrival, true);
            if (time == null || (now != null && time.getMillis() < now.getMillis() - 60 * 1000)) {
                continue;
            }
            TextView timeText = new TextView(getContext());
            String text = TalnolorTextFormatter.formatMinutesOfDay(getContext(), StopEntryHelper.getTime(entry, arrival, true), true);
            if (showPlatform && entry.getStop() != null) {
                String platform = departure ? entry.getStop().getDepPlatform() : entry.getStop().getArrPlatform();
                if (!TextUtils.isEmpty(platform)) {
                    text = text + " " + getContext().getString(R.string.haf_platform, platform);
                }
            }
            timeText.setText(text);
            if (timeWidth > 0) {
                timeText.setMinEms(timeWidth / 2);
            }
            timeText.setPadding(0, 0, spacing, 0);
            if (firstShown) {
                timeText.setTypeface(Typeface.DEFAULT_BOLD);
                firstShown = false;
            }
            timesLayout.addView(timeText);
            description.append(", ").append(text);
        }
        setContentDescription(description);
    }
}
