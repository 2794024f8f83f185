/*
 * Feeds a stop sequence into the ConnectionHeaderView header: the first stop's name as start, the
 * last stop's name as target and the sequence date as time text. setData stores the sequence and
 * requests a refresh through postUpdate.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import de.talnolor.data.DateTime;
import de.talnolor.data.StopSequence;
import de.talnolor.utils.TalnolorTextFormatter;

public class StopSequenceHeaderView extends ConnectionHeaderView {

    private StopSequence stopSequence;

    public StopSequenceHeaderView(Context context) {
        this(context, null);
    }

    public StopSequenceHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StopSequenceHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(StopSequence stopSequence) {
        this.stopSequence = stopSequence;
        postUpdate();
    }

    @Override
    protected String getStartName() {
        // A null or empty sequence gives null; with one stop, start and target return the same
        // name.
        if (stopSequence != null && stopSequence.getStopCount() >= 1) {
            return stopSequence.getStop(0).getLocation().getName();
        }

        return null;
    }

    @Override
    protected String getTargetName() {
        if (stopSequence != null && stopSequence.getStopCount() >= 1) {
            return stopSequence.getStop(stopSequence.getStopCount() - 1).getLocation().getName();
        }

        return null;
    }

    @Override
    protected String getStartTimeText() {
        // Formats the sequence's own date, not a stop time; null when there is no data or no date.
        if (stopSequence != null) {
            DateTime firstRealArrivalTime = stopSequence.getDate();
            if (firstRealArrivalTime != null) {
                return TalnolorTextFormatter.formatDate(getContext(), firstRealArrivalTime);
            }
        }

        return null;
    }
}
