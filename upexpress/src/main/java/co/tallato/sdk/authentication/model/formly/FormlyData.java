/*
 * Wraps the single "validationErrors" block. Gson fills it, and the Parcel methods write and read
 * that one nested parcelable.
 */
package co.tallato.sdk.authentication.model.formly;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Extra data of a form field: the server's own validation messages.
 */
public class FormlyData implements Parcelable {

    @SerializedName("validationErrors")
    @Expose
    private ValidationErrors validationErrors;

    protected FormlyData(Parcel in) {
        // Reads with ValidationErrors' class loader so its CREATOR can be found. A block written
        // as null reads back as null.
        validationErrors = in.readParcelable(ValidationErrors.class.getClassLoader());
    }

    public ValidationErrors getValidationErrors() {
        return validationErrors;
    }

    public static final Creator<FormlyData> CREATOR = new Creator<FormlyData>() {
        @Override
        public FormlyData createFromParcel(Parcel in) {
            return new FormlyData(in);
        }

        @Override
        public FormlyData[] newArray(int size) {
            return new FormlyData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes a null marker when the block is missing, which the constructor
        // reads back as null.
        dest.writeParcelable(validationErrors, flags);
    }
}
