/*
 * Gson fills status and message from JSON. The Parcel constructor and writeToParcel carry the two
 * strings in the same order. equals and hashCode compare both fields, treating null as equal to
 * null.
 */
package co.tallato.sdk.authentication.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Outcome block of a login or registration answer ("Result"): a status and its message.
 */
public class Result implements Parcelable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Reads in the order writeToParcel writes, status then message. Changing only one side would
     * swap the two values.
     */
    protected Result(Parcel in) {
        status = in.readString();
        message = in.readString();
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Parcelable needs this to rebuild instances. newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Result result = (Result) o;
        // Two nulls count as equal; a null and a string do not.
        if (status != null ? !status.equals(result.status) : result.status != null) return false;
        return message != null ? message.equals(result.message) : result.message == null;
    }

    @Override
    public int hashCode() {
        int result = status != null ? status.hashCode() : 0;
        // Uses the 31 multiplier and counts a null field as 0, matching equals. For example, with
        // both fields null the hash is 0.
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Result{status='" + status + "', message='" + message + "'}";
    }
}
