/*
 * Gson fills the two server messages by their JSON names, and either is null when absent. The
 * Parcel constructor reads them back in the order writeToParcel writes them: pattern first, then
 * required.
 */
package co.tallato.sdk.authentication.model.formly;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Messages shown when a field fails its pattern or is left empty while required.
 */
public class ValidationErrors implements Parcelable {

    @SerializedName("pattern")
    @Expose
    private String pattern;
    @SerializedName("required")
    @Expose
    private String required;

    /**
     * The order must mirror writeToParcel; changing one side alone swaps the two messages.
     */
    protected ValidationErrors(Parcel in) {
        pattern = in.readString();
        required = in.readString();
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * Returns a message string, not a flag.
     */
    public String getRequired() {
        return required;
    }

    public static final Creator<ValidationErrors> CREATOR = new Creator<ValidationErrors>() {
        @Override
        public ValidationErrors createFromParcel(Parcel in) {
            return new ValidationErrors(in);
        }

        @Override
        public ValidationErrors[] newArray(int size) {
            return new ValidationErrors[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pattern);
        dest.writeString(required);
    }
}
