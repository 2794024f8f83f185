/*
 * Builds a vertical stack in code: times, start and target names, a journey summary, the walk
 * distance and a message list, with the last two hidden at first. setConnection fills them from a
 * Connection2, with optional overrides for the times and switches for each part. A null connection
 * clears the texts and hides the walk line and the messages. The walk line depends on the
 * connection's walking sections and on walkInfoVisible, which setWalkInfoVisible can change later
 * without setting the connection again.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.config.messages.MessageContainer;
import de.talnolor.app.config.messages.MessageMapping;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.adapter.ItemListAdapter;
import de.talnolor.utils.TalnolorTextFormatter;

/**
 * Summary of one connection: times, start and target, duration and changes, walk distance and
 * the messages of a configured message container.
 */
public class ConnectionView extends LinearLayout {

    private ConnectionRequest request;
    private Connection2 connection;

    private TextView timesText;
    private TextView stopsText;
    private TextView summaryText;
    private TextView walkInfoText;
    private CustomListView messageList;
    /**
     * Starts as true; setWalkInfoVisible changes it.
     */
    private boolean walkInfoVisible = true;

    public ConnectionView(Context context) {
        super(context);
        init();
    }

    public ConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConnectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        setPadding(padding, padding, padding, padding);

        timesText = new TextView(getContext());
        timesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        stopsText = new TextView(getContext());
        summaryText = new TextView(getContext());
        walkInfoText = new TextView(getContext());
        walkInfoText.setVisibility(View.GONE);
        messageList = new CustomListView(getContext());
        messageList.setOrientation(VERTICAL);
        messageList.setVisibility(View.GONE);

        addView(timesText);
        addView(stopsText);
        addView(summaryText);
        addView(walkInfoText);
        addView(messageList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setConnection(ConnectionRequest request, Connection2 connection) {
        // The short form uses no time overrides and shows the names and the summary. It leaves the
        // click listener as it is, shows no messages and builds the content description from the
        // texts.
        setConnection(request, connection, -1, -1, false, true, null, null, null);
    }

    /**
     * Shows a connection.
     *
     * @param request            the request the connection answers, may be null
     * @param connection         the connection, may be null to clear the view
     * @param departureTime      a departure time (minutes of day) shown instead of the connection's, or -1
     * @param arrivalTime        an arrival time (minutes of day) shown instead of the connection's, or -1
     * @param compact            whether start and target names are left out
     * @param showSummary        whether duration and changes are shown
     * @param clickListener      listener for taps on the view, or null
     * @param messageContainerKey key of the message container whose messages are shown, or null for none
     * @param contentDescription text read out for the view, or null to build it from the texts
     */
    public void setConnection(ConnectionRequest request, Connection2 connection, int departureTime, int arrivalTime,
                              boolean compact, boolean showSummary, View.OnClickListener clickListener,
                              String messageContainerKey, CharSequence contentDescription) {
        this.request = request;
        this.connection = connection;
        // A null listener leaves any earlier listener in place.
        if (clickListener != null) {
            setOnClickListener(clickListener);
        }
        if (connection == null) {
            timesText.setText(null);
            stopsText.setText(null);
            summaryText.setText(null);
            walkInfoText.setVisibility(View.GONE);
            messageList.setAdapter(null);
            messageList.setVisibility(View.GONE);
            // The given description is used as it is, even when it is null.
            setContentDescription(contentDescription);
            return;
        }
        Context ctx = getContext();
        ProductInfo dep = connection.getDepartureStop();
        ProductInfo arr = connection.getArrivalStop();

        // Each time falls back in order: the override if it is 0 or more, then the real time if it
        // is 0 or more, then the scheduled time, and -1 when the stop is missing. Example:
        // override -1, real 485 and scheduled 480 give 485.
        int depTime = departureTime >= 0 ? departureTime : (dep != null ? (dep.getDepRealTime() >= 0 ? dep.getDepRealTime() : dep.getDepScheduledTime()) : -1);
        int arrTime = arrivalTime >= 0 ? arrivalTime : (arr != null ? (arr.getArrRealTime() >= 0 ? arr.getArrRealTime() : arr.getArrScheduledTime()) : -1);
        timesText.setText(TalnolorTextFormatter.formatMinutesOfDay(ctx, depTime, true) + " - "
                + TalnolorTextFormatter.formatMinutesOfDay(ctx, arrTime, true));

        String start = dep != null && dep.getLocation() != null ? dep.getLocation().getName() : null;
        String target = arr != null && arr.getLocation() != null ? arr.getLocation().getName() : null;
        // The names are hidden when compact is set or when both are missing. A single missing name
        // is shown as an empty side, as in "Start - ".
        if (compact || (start == null && target == null)) {
            stopsText.setText(null);
            stopsText.setVisibility(View.GONE);
        } else {
            stopsText.setText((start != null ? start : "") + " - " + (target != null ? target : ""));
            stopsText.setVisibility(View.VISIBLE);
        }

        if (showSummary) {
            summaryText.setText(TalnolorTextFormatter.formatJourneySummary(ctx, connection, false, false, false));
            summaryText.setVisibility(View.VISIBLE);
        } else {
            summaryText.setText(null);
            summaryText.setVisibility(View.GONE);
        }

        // Runs only after the null check, because updateWalkInfo reads the sections of the
        // connection.
        updateWalkInfo();
        updateMessages(messageContainerKey);

        if (contentDescription != null) {
            setContentDescription(contentDescription);
        } else {
            // Hidden parts still add their texts, which are then empty, so the description can
            // hold empty segments.
            setContentDescription(timesText.getText() + ", " + stopsText.getText() + ", " + summaryText.getText());
        }
    }

    private void updateWalkInfo() {
        int walkDistance = 0;
        // Only NavigationElement sections with a positive distance count. Example: walks of 120
        // and 80 and one ride give 200.
        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConSection section = connection.getSection(i);
            if (section instanceof NavigationElement && section.getDistance() > 0) {
                walkDistance += section.getDistance();
            }
        }
        // Shown only when the sum is above zero and walkInfoVisible is set.
        if (walkInfoVisible && walkDistance > 0) {
            walkInfoText.setText(getContext().getString(R.string.haf_walk_distance, walkDistance));
            walkInfoText.setVisibility(View.VISIBLE);
        } else {
            walkInfoText.setVisibility(View.GONE);
        }
    }

    private void updateMessages(String messageContainerKey) {
        MessageContainer container = null;
        // Messages need a non-empty key and tags on messages enabled in AppConfig; otherwise the
        // mapping is not asked.
        if (!TextUtils.isEmpty(messageContainerKey) && AppConfig.getInstance().isUseTagsOnMessages()) {
            container = MessageMapping.getInstance(getContext()).getContainer(messageContainerKey);
        }
        // Covers both a skipped lookup and a key without a container.
        if (container == null) {
            messageList.setAdapter(null);
            messageList.setVisibility(View.GONE);
            return;
        }
        ItemListAdapter<Connection2> adapter = new ItemListAdapter<>(getContext(), container, connection, false);
        messageList.setAdapter(adapter);
        // A container whose adapter has no items keeps the list hidden.
        messageList.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setWalkInfoVisible(boolean visible) {
        this.walkInfoVisible = visible;
        // Without a connection there is nothing to sum, so the line is just hidden.
        if (connection != null) {
            updateWalkInfo();
        } else {
            walkInfoText.setVisibility(View.GONE);
        }
    }

    public Connection2 getConnection() {
        return connection;
    }

}
