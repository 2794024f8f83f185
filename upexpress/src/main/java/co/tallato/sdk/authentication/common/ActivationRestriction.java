/*
 * Holds one activation restriction record that Gson fills from JSON, and lets it travel between
 * Android components as a Parcel. Every field carries @Expose with a snake_case @SerializedName,
 * so each JSON key maps onto its field. The cutoff bounds and the timezone are kept as the raw
 * strings received, and nothing here parses, compares or checks them. writeToParcel and the Parcel
 * constructor handle the same twenty values in the same order, and that shared order is the only
 * thing linking them. The nested exception list is flattened and rebuilt through
 * ActivationRestrictionException's own CREATOR.
 */
package co.tallato.sdk.authentication.common;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.ActivationRestrictionException;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ActivationRestriction implements Parcelable {

    @Expose
    @SerializedName("uuid")
    private String uuid;
    /**
     * Each start/stop cutoff pair below keeps the JSON string it arrived as; a key missing from
     * the JSON leaves the field null, and a null string survives the Parcel round trip because
     * writeString and readString carry null.
     */
    @Expose
    @SerializedName("start_cutoff_year")
    private String startCutoffYear;
    @Expose
    @SerializedName("stop_cutoff_year")
    private String stopCutoffYear;
    @Expose
    @SerializedName("start_cutoff_month")
    private String startCutoffMonth;
    @Expose
    @SerializedName("stop_cutoff_month")
    private String stopCutoffMonth;
    @Expose
    @SerializedName("start_cutoff_day")
    private String startCutoffDay;
    @Expose
    @SerializedName("stop_cutoff_day")
    private String stopCutoffDay;
    @Expose
    @SerializedName("start_cutoff_day_of_week")
    private String startCutoffDayOfWeek;
    @Expose
    @SerializedName("stop_cutoff_day_of_week")
    private String stopCutoffDayOfWeek;
    @Expose
    @SerializedName("start_cutoff_hour")
    private String startCutoffHour;
    @Expose
    @SerializedName("stop_cutoff_hour")
    private String stopCutoffHour;
    @Expose
    @SerializedName("start_cutoff_minute")
    private String startCutoffMinute;
    @Expose
    @SerializedName("stop_cutoff_minute")
    private String stopCutoffMinute;
    @Expose
    @SerializedName("start_cutoff_second")
    private String startCutoffSecond;
    @Expose
    @SerializedName("stop_cutoff_second")
    private String stopCutoffSecond;
    @Expose
    @SerializedName("cutoff_timezone")
    private String cutoffTimezone;
    /**
     * A primitive, so a missing "first_activation_only" key leaves it false rather than null.
     */
    @Expose
    @SerializedName("first_activation_only")
    private boolean firstActivationOnly;
    @Expose
    @SerializedName("time_created")
    private String timeCreated;
    @Expose
    @SerializedName("time_modified")
    private String timeModified;
    /**
     * The Parcel constructor replaces this initial empty list with whatever was written, so a null
     * list written to a Parcel comes back as null, not empty.
     */
    @Expose
    @SerializedName("activation_restriction_exceptions")
    private List<ActivationRestrictionException> activationRestrictionExceptions = new ArrayList<>();

    /**
     * Reads must follow exactly the order writeToParcel writes; a new field has to go in at the
     * same position in both methods, or every value after it shifts into the wrong field.
     */
    protected ActivationRestriction(Parcel in) {
        uuid = in.readString();
        startCutoffYear = in.readString();
        stopCutoffYear = in.readString();
        startCutoffMonth = in.readString();
        stopCutoffMonth = in.readString();
        startCutoffDay = in.readString();
        stopCutoffDay = in.readString();
        startCutoffDayOfWeek = in.readString();
        stopCutoffDayOfWeek = in.readString();
        startCutoffHour = in.readString();
        stopCutoffHour = in.readString();
        startCutoffMinute = in.readString();
        stopCutoffMinute = in.readString();
        startCutoffSecond = in.readString();
        stopCutoffSecond = in.readString();
        cutoffTimezone = in.readString();
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0, so true goes out
        // as 1 and reads back as true.
        firstActivationOnly = in.readByte() != 0;
        timeCreated = in.readString();
        timeModified = in.readString();
        // Yields null when the written list was null, because writeTypedList then writes -1 in
        // place of a size.
        activationRestrictionExceptions = in.createTypedArrayList(ActivationRestrictionException.CREATOR);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getStartCutoffYear() {
        return startCutoffYear;
    }

    public void setStartCutoffYear(String startCutoffYear) {
        this.startCutoffYear = startCutoffYear;
    }

    public String getStopCutoffYear() {
        return stopCutoffYear;
    }

    public void setStopCutoffYear(String stopCutoffYear) {
        this.stopCutoffYear = stopCutoffYear;
    }

    public String getStartCutoffMonth() {
        return startCutoffMonth;
    }

    public void setStartCutoffMonth(String startCutoffMonth) {
        this.startCutoffMonth = startCutoffMonth;
    }

    public String getStopCutoffMonth() {
        return stopCutoffMonth;
    }

    public void setStopCutoffMonth(String stopCutoffMonth) {
        this.stopCutoffMonth = stopCutoffMonth;
    }

    public String getStartCutoffDay() {
        return startCutoffDay;
    }

    public void setStartCutoffDay(String startCutoffDay) {
        this.startCutoffDay = startCutoffDay;
    }

    public String getStopCutoffDay() {
        return stopCutoffDay;
    }

    public void setStopCutoffDay(String stopCutoffDay) {
        this.stopCutoffDay = stopCutoffDay;
    }

    public String getStartCutoffDayOfWeek() {
        return startCutoffDayOfWeek;
    }

    public void setStartCutoffDayOfWeek(String startCutoffDayOfWeek) {
        this.startCutoffDayOfWeek = startCutoffDayOfWeek;
    }

    public String getStopCutoffDayOfWeek() {
        return stopCutoffDayOfWeek;
    }

    public void setStopCutoffDayOfWeek(String stopCutoffDayOfWeek) {
        this.stopCutoffDayOfWeek = stopCutoffDayOfWeek;
    }

    public String getStartCutoffHour() {
        return startCutoffHour;
    }

    public void setStartCutoffHour(String startCutoffHour) {
        this.startCutoffHour = startCutoffHour;
    }

    public String getStopCutoffHour() {
        return stopCutoffHour;
    }

    public void setStopCutoffHour(String stopCutoffHour) {
        this.stopCutoffHour = stopCutoffHour;
    }

    public String getStartCutoffMinute() {
        return startCutoffMinute;
    }

    public void setStartCutoffMinute(String startCutoffMinute) {
        this.startCutoffMinute = startCutoffMinute;
    }

    public String getStopCutoffMinute() {
        return stopCutoffMinute;
    }

    public void setStopCutoffMinute(String stopCutoffMinute) {
        this.stopCutoffMinute = stopCutoffMinute;
    }

    public String getStartCutoffSecond() {
        return startCutoffSecond;
    }

    public void setStartCutoffSecond(String startCutoffSecond) {
        this.startCutoffSecond = startCutoffSecond;
    }

    public String getStopCutoffSecond() {
        return stopCutoffSecond;
    }

    public void setStopCutoffSecond(String stopCutoffSecond) {
        this.stopCutoffSecond = stopCutoffSecond;
    }

    public String getCutoffTimezone() {
        return cutoffTimezone;
    }

    public void setCutoffTimezone(String cutoffTimezone) {
        this.cutoffTimezone = cutoffTimezone;
    }

    public boolean getFirstActivationOnly() {
        return firstActivationOnly;
    }

    public void setFirstActivationOnly(boolean firstActivationOnly) {
        this.firstActivationOnly = firstActivationOnly;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public String getTimeModified() {
        return timeModified;
    }

    public void setTimeModified(String timeModified) {
        this.timeModified = timeModified;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller also change
     * this object.
     */
    public List<ActivationRestrictionException> getActivationRestrictionExceptions() {
        return activationRestrictionExceptions;
    }

    /**
     * Keeps the given reference as is, null included; a null list is later written to the Parcel
     * as the -1 null marker.
     */
    public void setActivationRestrictionExceptions(List<ActivationRestrictionException> activationRestrictionExceptions) {
        this.activationRestrictionExceptions = activationRestrictionExceptions;
    }

    /**
     * Android finds this public static final field by the name CREATOR when it rebuilds instances
     * from a Parcel, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<ActivationRestriction> CREATOR = new Parcelable.Creator<ActivationRestriction>() {
        @Override
        public ActivationRestriction createFromParcel(Parcel in) {
            return new ActivationRestriction(in);
        }

        @Override
        public ActivationRestriction[] newArray(int size) {
            return new ActivationRestriction[size];
        }
    };

    /**
     * Zero means the flattened content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uuid);
        parcel.writeString(startCutoffYear);
        parcel.writeString(stopCutoffYear);
        parcel.writeString(startCutoffMonth);
        parcel.writeString(stopCutoffMonth);
        parcel.writeString(startCutoffDay);
        parcel.writeString(stopCutoffDay);
        parcel.writeString(startCutoffDayOfWeek);
        parcel.writeString(stopCutoffDayOfWeek);
        parcel.writeString(startCutoffHour);
        parcel.writeString(stopCutoffHour);
        parcel.writeString(startCutoffMinute);
        parcel.writeString(stopCutoffMinute);
        parcel.writeString(startCutoffSecond);
        parcel.writeString(stopCutoffSecond);
        parcel.writeString(cutoffTimezone);
        // The boolean is stored as a single byte, 1 for true and 0 for false, to match the != 0
        // test on read.
        parcel.writeByte((byte) (firstActivationOnly ? 1 : 0));
        parcel.writeString(timeCreated);
        parcel.writeString(timeModified);
        // Writes the list size followed by each element's own writeToParcel output, or -1 if the
        // list is null.
        parcel.writeTypedList(activationRestrictionExceptions);
    }
}
