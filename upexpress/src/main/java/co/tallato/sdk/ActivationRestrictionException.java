/*
 * Holds one exception window as raw API date strings, which are parsed only when covers is called,
 * and carries it between Android components as a Parcel. Gson fills the three fields from their
 * JSON keys. The parcel constructor reads them back in the same order that writeToParcel writes
 * them.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * A period, e.g. a holiday, during which an activation restriction does not apply.
 */
public class ActivationRestrictionException implements Parcelable {

    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("start_time")
    private String startTime;
    @Expose
    @SerializedName("stop_time")
    private String stopTime;

    /**
     * Reads uuid, start and stop in the order writeToParcel writes them; changing one order
     * without the other shifts the values into the wrong fields.
     */
    protected ActivationRestrictionException(Parcel in) {
        uuid = in.readString();
        startTime = in.readString();
        stopTime = in.readString();
    }

    /**
     * True when the time lies in [start, stop]. A missing bound is open.
     */
    public boolean covers(Calendar time) {
        // Both bounds are parsed again on every call. Text that getCalendarFromS cannot read gives
        // null and so counts as an open bound; an unreadable stop time, for example, makes the
        // window run on forever after its start.
        Calendar start = ApiUtility.getCalendarFromS(startTime);
        Calendar stop = ApiUtility.getCalendarFromS(stopTime);
        // Both ends are inclusive: a time equal to start or stop is covered, because only
        // before(start) or after(stop) excludes it.
        return (start == null || !time.before(start)) && (stop == null || !time.after(stop));
    }

    public static final Creator<ActivationRestrictionException> CREATOR = new Creator<ActivationRestrictionException>() {
        @Override
        public ActivationRestrictionException createFromParcel(Parcel in) {
            return new ActivationRestrictionException(in);
        }

        @Override
        public ActivationRestrictionException[] newArray(int size) {
            return new ActivationRestrictionException[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(startTime);
        dest.writeString(stopTime);
    }
}
