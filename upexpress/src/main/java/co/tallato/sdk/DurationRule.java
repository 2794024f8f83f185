package co.tallato.sdk;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * How long something lasts once started, e.g. a pass use or a duration pass:
 * {"duration_seconds": 7200}.
 */
public class DurationRule {

    private int durationSeconds;

    protected DurationRule(JSONObject jsonObject) {
        this.durationSeconds = jsonObject.optInt("duration_seconds", 0);
    }

    /**
     * The end of a window that starts at the given time; the argument is not changed.
     */
    public Calendar getWindowEnd(Calendar start) {
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.SECOND, durationSeconds);
        return end;
    }
}
